/*
 * Lays out and renders the existence pattern after an opening condition Q, producing an invariant
 * of the form "Q implies sometime P". The constructor builds three grid rows with the inherited
 * getGBC, passing patternRow and a column index. getText reads the areas at call time, and the
 * other overrides return fixed help text.
 */
package org.ralrolio.use.STMPlugin.gui.Patterns;

import javax.swing.JLabel;
import javax.swing.JTextArea;

public class ExistenceAfterQ extends PatternPanel {

	/**
	 * Holds the condition that opens the scope; classContext and expressionP come from the
	 * superclass.
	 */
	JTextArea expressionQ;
		
	public ExistenceAfterQ(){
		add(new JLabel("context "), getGBC(patternRow, 0));
		classContext = new JTextArea("[Class]");
		add(classContext, getGBC(patternRow, 1));
		
		patternRow++;
		add(new JLabel("inv: "), getGBC(patternRow, 0));
		expressionQ = new JTextArea("[expression Q]");
		add(expressionQ, getGBC(patternRow, 1));
		add(new JLabel(" implies"), getGBC(patternRow, 2));
		
		patternRow++;
		// P gets no surrounding parentheses here, matching getText, which writes "sometime "
		// directly before the field text.
		add(new JLabel("sometime "), getGBC(patternRow, 0));
		expressionP = new JTextArea("[expression P]");
		add(expressionP, getGBC(patternRow, 1));
	}
	
	/**
	 * Untouched defaults give "context [Class]", "inv: [expression Q] implies" and "sometime
	 * [expression P]"; text is inserted as typed.
	 */
	@Override
	public String getText(){
		return "context " + classContext.getText() + "\n" +
				"inv: " + expressionQ.getText() + " implies\n" +
				"sometime " + expressionP.getText();
	}

	@Override
	public String getDesc() {
		return "The Existence pattern in the after Q scope represents a temporal property where\n" +
				"an expression is satisfied at least once after an expression Q is satisfied.\n\n";
	}

	@Override
	public String getInstructions() {
		return "1. Replace [Class] with a class in your model that represents the context of the temporal property.\n" + 
				"2. Replace [Expression Q] with an expression that sets the beginning of the scope\n" + 
				"3. Replace [Expression P] with an expression that should sometime be satisifed.\n" + 
				"4. Press \"Add\" when you finish defining the temporal property.\n\n";
	}

	@Override
	public String getExample() {
		return "context CustomerOrder\n" + 
				"inv: self.status = #PaidFor implies\n" +
				"sometime self.customer.status = #Served\n";
	}

	@Override
	public String getExplanation() {
		return "If a customer pays for their order, that order should have been served in the past.\n\n";
	}

	@Override
	public String getTitle() {
		return "Existence in After Q Scope";
	}

}
