/*
 * Editor for precedence in the before-R scope: a three-row form whose last row holds P and S side
 * by side, read back by getText into a two-clause invariant with no always block.
 */
package org.ralrolio.use.STMPlugin.gui.Patterns;

import javax.swing.JLabel;
import javax.swing.JTextArea;

public class PrecedenceBeforeR extends PatternPanel{
	JTextArea expressionS;
	JTextArea expressionR;

	public PrecedenceBeforeR(){
		
		super();
		add(new JLabel("context "), getGBC(patternRow, 0));
		classContext = new JTextArea("[Class]");
		add(classContext, getGBC(patternRow, 1));

		patternRow++;
		add(new JLabel("inv: "), getGBC(patternRow, 0));
		expressionR = new JTextArea("[expression R]");
		add(expressionR, getGBC(patternRow, 1));
		add(new JLabel(" implies"), getGBC(patternRow, 2));

		// This row uses four columns, P in column 1, the since label in column 2 and S in column
		// 3, so the grid is one column wider here than on the rows above, and getGBC adds a
		// 5-pixel left gap before each cell after the first.
		patternRow++;
		add(new JLabel("sometime "), getGBC(patternRow, 0));
		expressionP = new JTextArea("[expression P]");
		add(expressionP, getGBC(patternRow, 1));
		add(new JLabel(" since "), getGBC(patternRow, 2));
		expressionS = new JTextArea("[expression S]");
		add(expressionS, getGBC(patternRow, 3));
	}
	/**
	 * No parenthesis is opened or closed because there is no always clause; e.g. Class = Elevator,
	 * R = r, P = p, S = s gives "context Elevator\ninv: r implies\nsometime p since s".
	 */
	@Override
	public String getText(){
		return "context "+classContext.getText()+"\n"+
				"inv: "+expressionR.getText()+" implies\n"+
				"sometime "+expressionP.getText()+" since "+expressionS.getText();
	}
	@Override
	public String getDesc(){
		return "The Precedence pattern in the before R scope represents a relationship between a pair of states, where the satisfaction\n"+
				"of one implies the other was previously satisfied, that can occur before an expression R is satisfied.\n\n";
	}
	@Override
	public String getInstructions(){
		return "1. Replace [Class] with a class in your model that represents the context of the temporal property.\n"+
				"2. Replace [Expression R] with an expression that sets the end of the scope.\n"+
				"3. Replace [Expression P] with an expression that represents the currently satisfied expression.\n"+
				"4. Replace [Expression S] with an expression that represents the previously satisfied expression.\n"+
				"5. Press \"Add\" when you finish defining the temporal property.\n\n";
		
	}
	@Override
	public String getExample(){
		return "context Elevator\n"+
				"inv: self.status = #Fixed implies\n"+
				"sometime self.status = #OutOfOrder since self.status = #Emergency\n\n";
		
	}
	@Override
	public String getExplanation(){
		return "Before  an elevator is fixed, an elevator being out of order implies it was in an emergency state in the past.\n\n";
	}
	@Override
	public String getTitle(){
		return "Precedence in Before R Scope";
	}

}
