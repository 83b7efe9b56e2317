/*
 * Lays out and renders the absence pattern bounded by an opening condition Q and a closing
 * condition R. The constructor fills three grid rows through the inherited getGBC, and the last
 * row holds P and R side by side in columns 1 and 3. getText reads every area at call time to
 * produce a three-line invariant, and the other overrides return fixed help text.
 */
package org.ralrolio.use.STMPlugin.gui.Patterns;

import javax.swing.JLabel;
import javax.swing.JTextArea;

public class AbsenceAfterQUntilR extends PatternPanel {

	JTextArea expressionQ;
	/**
	 * Closing condition, placed after the ") until " label on the same row as P.
	 */
	JTextArea expressionR;
		
	public AbsenceAfterQUntilR(){
		add(new JLabel("context "), getGBC(patternRow, 0));
		classContext = new JTextArea("[Class]");
		add(classContext, getGBC(patternRow, 1));
		
		patternRow++;
		add(new JLabel("inv: "), getGBC(patternRow, 0));
		expressionQ = new JTextArea("[expression Q]");
		add(expressionQ, getGBC(patternRow, 1));
		add(new JLabel(" implies"), getGBC(patternRow, 2));
		
		patternRow++;
		add(new JLabel("always not ("), getGBC(patternRow, 0));
		expressionP = new JTextArea("[expression P]");
		add(expressionP, getGBC(patternRow, 1));
		// This label closes P's parentheses before "until", so R sits outside them, matching the
		// ") until " join in getText.
		add(new JLabel(") until "), getGBC(patternRow, 2));
		expressionR = new JTextArea("[expression R]");
		add(expressionR, getGBC(patternRow, 3));
	}

	/**
	 * With untouched defaults the last line reads "always not ([expression P]) until [expression
	 * R]". Field text is inserted verbatim, so a newline typed into an area carries into the
	 * result.
	 */
	@Override
	public String getText() {
		return "context " + classContext.getText() + "\n" +
				"inv: " + expressionQ.getText() + " implies\n" +
				"always not (" + expressionP.getText() + ") until " +
				expressionR.getText();
	}

	@Override
	public String getDesc() {
		return "The Absence pattern in the after Q until R scope represents a temporal property where\n" +
				"an expression is not satisfied after an expression Q is satisfied and before an expression R is satisfied.\n\n";
	}

	@Override
	public String getInstructions() {
		return "1. Replace [Class] with a class in your model that represents the context of the temporal property.\n" + 
				"2. Replace [Expression Q] with an expression that sets the beginning of the scope\n" + 
				"3. Replace [Expression P] with an expression that should never be satisifed.\n" + 
				"4. Replace [Expression R] with an expression that sets the end of the scope\n" + 
				"5. Press \"Add\" when you finish defining the temporal property.\n\n";
	}

	@Override
	public String getExample() {
		return "context Airplane\n" + 
				"inv: self.status = #TakingOff implies\n" +
				"always not self.doors = #Open until self.status = #Landed\n\n";
	}

	@Override
	public String getExplanation() {
		return "If an airplane has taken off, its doors should never be open until the plane has landed.\n\n";
	}

	@Override
	public String getTitle() {
		return "Absence in After Q Until R Scope";
	}

}
