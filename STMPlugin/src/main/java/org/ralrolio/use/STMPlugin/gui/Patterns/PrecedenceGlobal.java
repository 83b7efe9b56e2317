/*
 * Editor for precedence in the global scope: three grid rows hold the class, P and S areas, and
 * getText turns them into the two-line invariant "P implies sometimePast S"; the other getters
 * return fixed help text.
 */
package org.ralrolio.use.STMPlugin.gui.Patterns;

import javax.swing.JLabel;
import javax.swing.JTextArea;

public class PrecedenceGlobal extends PatternPanel{
	JTextArea expressionS;

	public PrecedenceGlobal(){
		
		super();
		add(new JLabel("context "), getGBC(patternRow, 0));
		classContext = new JTextArea("[Class]");
		add(classContext, getGBC(patternRow, 1));
		// Here P, not a scope expression, opens the inv row, and no always clause is built, so the
		// form needs no closing parenthesis.
		patternRow++;
		add(new JLabel("inv: "), getGBC(patternRow, 0));
		expressionP = new JTextArea("[expression P]");
		add(expressionP, getGBC(patternRow, 1));
		add(new JLabel(" implies"), getGBC(patternRow, 2));

		patternRow++;
		add(new JLabel("sometimePast "), getGBC(patternRow, 0));
		expressionS = new JTextArea("[expression S]");
		add(expressionS, getGBC(patternRow, 1));
	}
	/**
	 * e.g. Class = Elevator, P = a, S = b returns "context Elevator\ninv: a implies\nsometimePast
	 * b"; the areas are read as typed, with no trimming or checks.
	 */
	@Override
	public String getText(){
		return "context "+classContext.getText()+"\n"+
				"inv: "+expressionP.getText()+" implies\n"+
				"sometimePast "+expressionS.getText();
	}
	@Override
	public String getDesc(){
		return "The Precedence pattern in the global scope represents a relationship between a pair of states, where the satisfaction\n"+
				"of one implies the other was previously satisfied, that can occur anytime throughout the entire system execution.\n\n";
	}
	@Override
	public String getInstructions(){
		return "1. Replace [Class] with a class in your model that represents the context of the temporal property.\n"+
				"2. Replace [Expression P] with an expression that represents the currently satisfied expression.\n"+
				"3. Replace [Expression S] with an expression that represents the previously satisfied expression.\n"+
				"4. Press \"Add\" when you finish defining the temporal property.\n";
	
		
	}
	@Override
	public String getExample(){
		return "context Elevator\n"+
				"inv: self.status = #StartingMovement implies\n"+
				"sometimePast self.button.pressed\n\n";
		
	}
	@Override
	public String getExplanation(){
		return "An elevator beginning to move implies that its associated button was pressed in the past.\n\n";
	}
	@Override
	public String getTitle(){
		return "Precedence in Global Scope";
	}

}
