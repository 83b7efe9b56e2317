/*
 * Lays out and renders the existence pattern bounded by an opening condition Q and a closing
 * condition R, in the form "Q implies sometime P before R". The constructor fills three grid rows
 * via the inherited getGBC and places P and R in columns 1 and 3 of the last one. getText reads
 * all four areas at call time, and the other overrides return fixed help text.
 */
package org.ralrolio.use.STMPlugin.gui.Patterns;

import javax.swing.JLabel;
import javax.swing.JTextArea;

public class ExistenceAfterQUntilR extends PatternPanel {

	JTextArea expressionQ;
	/**
	 * Closing condition, written after the " before " label rather than after an until as in the
	 * absence forms.
	 */
	JTextArea expressionR;
		
	public ExistenceAfterQUntilR(){
		add(new JLabel("context "), getGBC(patternRow, 0));
		classContext = new JTextArea("[Class]");
		add(classContext, getGBC(patternRow, 1));
		
		patternRow++;
		add(new JLabel("inv: "), getGBC(patternRow, 0));
		expressionQ = new JTextArea("[expression Q]");
		add(expressionQ, getGBC(patternRow, 1));
		add(new JLabel(" implies"), getGBC(patternRow, 2));
		
		patternRow++;
		add(new JLabel("sometime "), getGBC(patternRow, 0));
		expressionP = new JTextArea("[expression P]");
		add(expressionP, getGBC(patternRow, 1));
		// The connective sits in column 2, between P in column 1 and R in column 3.
		add(new JLabel(" before "), getGBC(patternRow, 2));
		expressionR = new JTextArea("[expression R]");
		add(expressionR, getGBC(patternRow, 3));
	}

	/**
	 * Defaults give "sometime [expression P] before [expression R]" on the last line. Contents are
	 * copied verbatim, so an empty R leaves the line ending in "before ".
	 */
	@Override
	public String getText() {
		return "context " + classContext.getText() + "\n" +
				"inv: " + expressionQ.getText() + " implies\n" +
				"sometime " + expressionP.getText() + " before " +
				expressionR.getText();
	}

	@Override
	public String getDesc() {
		return "The Existence pattern in the after Q until R scope represents a temporal property where\n" +
				"an expression is satisfied at least once after an expression Q is satisfied and before an\n" +
				"expression R is satisfied.\n\n";
	}

	@Override
	public String getInstructions() {
		return "1. Replace [Class] with a class in your model that represents the context of the temporal property.\n" + 
				"2. Replace [Expression Q] with an expression that sets the beginning of the scope\n" + 
				"3. Replace [Expression P] with an expression that should sometime be satisifed.\n" + 
				"4. Replace [Expression R] with an expression that sets the end of the scope\n" + 
				"5. Press \"Add\" when you finish defining the temporal property.\n\n";
	}

	@Override
	public String getExample() {
		return "context Elevator\n" + 
				"inv: self.button.pressed implies\n" +
				"sometime self.door = #closed before self.status = #StartingMovement\n\n";
	}

	@Override
	public String getExplanation() {
		return "After an elevator's button is pressed and before the elevator moves, its door should be closed.\n\n";
	}

	@Override
	public String getTitle() {
		return "Existence in After Q Until R Scope";
	}

}
