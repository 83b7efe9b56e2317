/*
 * Lays out and renders the absence pattern over the whole execution, which needs only a context
 * class and the forbidden expression P. The constructor puts "inv: always not (" and its closing
 * parenthesis in one row around P. getText reads both areas at call time, and the other overrides
 * return fixed help text.
 */
package org.ralrolio.use.STMPlugin.gui.Patterns;

import javax.swing.JLabel;
import javax.swing.JTextArea;

public class AbsenceGlobal extends PatternPanel {
	
	public AbsenceGlobal(){
		add(new JLabel("context "), getGBC(patternRow, 0));
		classContext = new JTextArea("[Class]");
		add(classContext, getGBC(patternRow, 1));
		
		patternRow++;
		add(new JLabel("inv: always not ("), getGBC(patternRow, 0));
		expressionP = new JTextArea("[expression P]");
		add(expressionP, getGBC(patternRow, 1));
		add(new JLabel(")"), getGBC(patternRow, 2));
	}
	
	/**
	 * There is no scope condition here, so the invariant has only two lines. Untouched defaults
	 * give "context [Class]" and "inv: always not ([expression P])", with field text inserted as
	 * typed.
	 */
	@Override
	public String getText(){
		return "context " + classContext.getText() + "\n" +
				"inv: always not (" + expressionP.getText() + ")";
	}
	
	@Override
	public String getDesc(){
		return "The Absence pattern in the global scope represents a temporal property where\n" + 
				"an expression is not satisfied throughout the entire system execution.\n\n";
	}
	
	@Override
	public String getInstructions(){
		return "1. Replace [Class] with a class in your model that represents the context of the temporal property.\n" + 
				"2. Replace [Expression P] with an expression that should never be satisifed.\n" + 
				"3. Press \"Add\" when you finish defining the temporal property.\n\n";
	}
	
	@Override
	public String getExample(){
		return "context CustomerOrder\n" + 
				"inv: always not self.cost < 0\n\n";
	}
	
	@Override
	public String getExplanation(){
		return "The cost of a customer's order should never be less than 0.\n\n";
	}

	@Override
	public String getTitle() {
		return "Absence in Global Scope";
	}
}
