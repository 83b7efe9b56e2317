/*
 * Lays out and renders the absence pattern that holds before a closing condition R. R goes on the
 * inv: row as the premise and P goes under alwaysPast, so the property looks backward from the
 * moment R holds. getText reads the three areas at call time, and the other overrides return fixed
 * help text.
 */
package org.ralrolio.use.STMPlugin.gui.Patterns;

import javax.swing.JLabel;
import javax.swing.JTextArea;

public class AbsenceBeforeR extends PatternPanel {

	/**
	 * Closing condition of the scope, used as the premise of the implication rather than after an
	 * until.
	 */
	JTextArea expressionR;
		
	public AbsenceBeforeR(){
		add(new JLabel("context "), getGBC(patternRow, 0));
		classContext = new JTextArea("[Class]");
		add(classContext, getGBC(patternRow, 1));
		
		patternRow++;
		add(new JLabel("inv: "), getGBC(patternRow, 0));
		expressionR = new JTextArea("[expression R]");
		add(expressionR, getGBC(patternRow, 1));
		add(new JLabel(" implies"), getGBC(patternRow, 2));
		
		patternRow++;
		add(new JLabel("alwaysPast not ("), getGBC(patternRow, 0));
		expressionP = new JTextArea("[expression P]");
		add(expressionP, getGBC(patternRow, 1));
		add(new JLabel(")"), getGBC(patternRow, 2));
	}

	/**
	 * Untouched defaults give "inv: [expression R] implies" followed by "alwaysPast not
	 * ([expression P])"; field contents are copied verbatim.
	 */
	@Override
	public String getText() {
		return "context " + classContext.getText() + "\n" +
				"inv: " + expressionR.getText() + " implies\n" +
				"alwaysPast not (" + expressionP.getText() + ")";
	}

	@Override
	public String getDesc() {
		return "The Absence pattern in the before R scope represents a temporal property where\n" +
				"an expression is not satisfied at least up until an expression R is satisfied.\n\n";
	}

	@Override
	public String getInstructions() {
		return "1. Replace [Class] with a class in your model that represents the context of the temporal property.\n" + 
				"2. Replace [Expression R] with an expression that sets the end of the scope\n" + 
				"3. Replace [Expression P] with an expression that should never be satisifed.\n" + 
				"4. Press \"Add\" when you finish defining the temporal property.\n\n";
	}

	@Override
	public String getExample() {
		return "context CustomerOrder\n" + 
				"inv: self.status = #PaidFor implies\n" +
				"alwaysPast not self.status = #PaidFor\n\n";
	}

	@Override
	public String getExplanation() {
		return "If a customer pays for their order, that order should not have been paid for in the past.\n\n";
	}

	@Override
	public String getTitle() {
		return "Absence in Before R Scope";
	}

}
