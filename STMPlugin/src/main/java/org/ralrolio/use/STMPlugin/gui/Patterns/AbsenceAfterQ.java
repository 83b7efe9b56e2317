/*
 * Lays out an editable form for the absence pattern after an opening condition Q, then turns it
 * into invariant text. The constructor places labels and text areas row by row through the
 * inherited getGBC, passing the current patternRow and a column index. getText reads those areas
 * at the moment it is called, and the other overrides return fixed help strings.
 */
package org.ralrolio.use.STMPlugin.gui.Patterns;

import javax.swing.JLabel;
import javax.swing.JTextArea;

public class AbsenceAfterQ extends PatternPanel {

	/**
	 * Holds the condition that opens the scope; classContext and expressionP come from the
	 * superclass.
	 */
	JTextArea expressionQ;
		
	public AbsenceAfterQ(){
		add(new JLabel("context "), getGBC(patternRow, 0));
		classContext = new JTextArea("[Class]");
		add(classContext, getGBC(patternRow, 1));
		
		// Moving to a new row here matches the line break getText emits after the context line.
		patternRow++;
		add(new JLabel("inv: "), getGBC(patternRow, 0));
		expressionQ = new JTextArea("[expression Q]");
		add(expressionQ, getGBC(patternRow, 1));
		add(new JLabel(" implies"), getGBC(patternRow, 2));
		
		patternRow++;
		add(new JLabel("always not ("), getGBC(patternRow, 0));
		expressionP = new JTextArea("[expression P]");
		add(expressionP, getGBC(patternRow, 1));
		add(new JLabel(")"), getGBC(patternRow, 2));
	}

	/**
	 * Joins the current field contents verbatim, with no trimming. Untouched defaults give three
	 * lines ending in "always not ([expression P])", and an emptied P field gives "always not ()".
	 */
	@Override
	public String getText() {
		return "context " + classContext.getText() + "\n" +
				"inv: " + expressionQ.getText() + " implies\n" +
				"always not (" + expressionP.getText() + ")";
	}

	@Override
	public String getDesc() {
		return "The Absence pattern in the after Q scope represents a temporal property where\n" +
				"an expression is never satisfied after an expression Q is satisfied.\n\n";
	}

	@Override
	public String getInstructions() {
		return "1. Replace [Class] with a class in your model that represents the context of the temporal property.\n" + 
				"2. Replace [Expression Q] with an expression that sets the beginning of the scope\n" + 
				"3. Replace [Expression P] with an expression that should never be satisifed.\n" + 
				"4. Press \"Add\" when you finish defining the temporal property.\n\n";
	}

	@Override
	public String getExample() {
		return "context Student\n" + 
				"inv: self.isExpelled() implies\n" +
				"always not self.isEnrolled()\n\n";
	}

	@Override
	public String getExplanation() {
		return "If a student is expelled, they should never be enrolled in the future.\n\n";
	}

	@Override
	public String getTitle() {
		return "Absence in After Q Scope";
	}

}
