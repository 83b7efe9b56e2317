/*
 * Lays out and renders the existence pattern over the whole execution. It needs only a context
 * class and the expression P that must hold at some point. The constructor places the "inv:
 * sometime " label beside P in the second grid row. getText reads both areas at call time, and the
 * other overrides return fixed help text.
 */
package org.ralrolio.use.STMPlugin.gui.Patterns;

import javax.swing.JLabel;
import javax.swing.JTextArea;

public class ExistenceGlobal extends PatternPanel {
	
	public ExistenceGlobal(){
		add(new JLabel("context "), getGBC(patternRow, 0));
		classContext = new JTextArea("[Class]");
		add(classContext, getGBC(patternRow, 1));
		
		patternRow++;
		add(new JLabel("inv: sometime "), getGBC(patternRow, 0));
		expressionP = new JTextArea("[expression P]");
		add(expressionP, getGBC(patternRow, 1));
	}
	
	/**
	 * The invariant has only two lines because there is no scope. Untouched defaults give "context
	 * [Class]" and "inv: sometime [expression P]", with no parentheses around P.
	 */
	@Override
	public String getText(){
		return "context " + classContext.getText() + "\n" +
				"inv: sometime " + expressionP.getText();
	}

	@Override
	public String getDesc() {
		return "The Existence pattern in the global scope represents a temporal property where\n" +
				"an expression is satisfied at least once throughout the entire system execution.\n\n";
	}

	@Override
	public String getInstructions() {
		return "1. Replace [Class] with a class in your model that represents the context of the temporal property.\n" + 
				"2. Replace [Expression P] with an expression that should sometime be satisifed.\n" + 
				"3. Press \"Add\" when you finish defining the temporal property.\n\n";
	}

	@Override
	public String getExample() {
		return "context CustomerOrder\n" + 
				"inv: sometime self.status = #PaidFor or self.status = #cancelled\n\n";
	}

	@Override
	public String getExplanation() {
		return "Every customer's order should eventually be paid for or cancelled.\n\n";
	}

	@Override
	public String getTitle() {
		return "Existence in Global Scope";
	}

}
