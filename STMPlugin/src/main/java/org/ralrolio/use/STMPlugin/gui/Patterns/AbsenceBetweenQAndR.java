/*
 * Lays out and renders the absence pattern between Q and a later R. R appears twice, once in the
 * premise as "sometime R" and once after "until". Only the first copy is editable, and a document
 * listener copies its text into the second to keep them in step. getText reads all five areas, and
 * the remaining overrides return fixed help text.
 */
package org.ralrolio.use.STMPlugin.gui.Patterns;

import javax.swing.JLabel;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class AbsenceBetweenQAndR extends PatternPanel {

	JTextArea expressionQ;
	/**
	 * Editable R in the premise, in column 3 of the inv: row.
	 */
	JTextArea expressionR1;
	/**
	 * Display-only copy of R shown after the until label; its text comes only from expressionR1's
	 * listener.
	 */
	JTextArea expressionR2;
		
	public AbsenceBetweenQAndR(){
		add(new JLabel("context "), getGBC(patternRow, 0));
		classContext = new JTextArea("[Class]");
		add(classContext, getGBC(patternRow, 1));
		
		patternRow++;
		add(new JLabel("inv: "), getGBC(patternRow, 0));
		expressionQ = new JTextArea("[expression Q]");
		add(expressionQ, getGBC(patternRow, 1));
		add(new JLabel(" and sometime "), getGBC(patternRow, 2));
		expressionR1 = new JTextArea("[expression R]");
		add(expressionR1, getGBC(patternRow, 3));
		add(new JLabel(" implies"), getGBC(patternRow, 4));
		
		patternRow++;
		add(new JLabel("always not ("), getGBC(patternRow, 0));
		expressionP = new JTextArea("[expression P]");
		add(expressionP, getGBC(patternRow, 1));
		add(new JLabel(") until "), getGBC(patternRow, 2));
		expressionR2 = new JTextArea("[expression R]");
		add(expressionR2, getGBC(patternRow, 3));
		
		// Making the copy non-editable and non-opaque means the user types R only once, and the
		// copy blends into the panel background.
		expressionR2.setEditable(false);
		expressionR2.setOpaque(false);
		
		// Mirror the editable R expression into the read-only copy
		expressionR1.getDocument().addDocumentListener(new DocumentListener() {

			// Removals are copied straight away; the whole text of expressionR1 is copied, so it
			// does not matter which range was deleted.
			@Override
			public void removeUpdate(DocumentEvent e) {
				expressionR2.setText(expressionR1.getText());
			}
			
			@Override
			public void insertUpdate(DocumentEvent e) {
				
				// Insertions are copied by a Runnable queued with invokeLater, so the copy happens
				// after this notification returns. It copies the full text of expressionR1 as it
				// stands when the Runnable runs.
				Runnable updateR = new Runnable() {
					public void run() {
						expressionR2.setText(expressionR1.getText());
					}
				};
				
				SwingUtilities.invokeLater(updateR);
			}

			// changedUpdate reports attribute changes, which don't alter the text, so there is
			// nothing to copy.
			@Override
			public void changedUpdate(DocumentEvent arg0) {
			}
			
		});
	}

	/**
	 * Uses expressionR1 in the premise and expressionR2 after until. Defaults give "inv:
	 * [expression Q] and sometime [expression R] implies" then "always not ([expression P]) until
	 * [expression R]".
	 */
	@Override
	public String getText() {
		return "context " + classContext.getText() + "\n" +
				"inv: " + expressionQ.getText() + " and sometime " + expressionR1.getText() + " implies\n" +
				"always not (" + expressionP.getText() + ") until " +
				expressionR2.getText();
	}

	@Override
	public String getDesc() {
		return "The Absence pattern in the between Q and R scope represents a temporal property where\n" +
				"an expression is not satisfied after an expression Q is satisfied and before an expression R\n" +
				"is satisfied where expression R must eventually be satisfied.\n\n";
	}

	@Override
	public String getInstructions() {
		return "1. Replace [Class] with a class in your model that represents the context of the temporal property.\n" + 
				"2. Replace [Expression Q] with an expression that sets the beginning of the scope\n" + 
				"3. Replace [Expression R] with an expression that sets the end of the scope\n" + 
				"4. Replace [Expression P] with an expression that should never be satisifed.\n" + 
				"5. Press \"Add\" when you finish defining the temporal property.\n\n";
	}

	@Override
	public String getExample() {
		return "context Order\n" + 
				"inv: self.status = #Placed and sometime self.status = #PaidFor implies\n" +
				"always not self.status = #Cancelled until self.status = #PaidFor\n\n";
	}

	@Override
	public String getExplanation() {
		return "If an order is placed and is eventually paid for, the order should not be cancelled between that time.\n\n";
	}

	@Override
	public String getTitle() {
		return "Absence in Between Q And R Scope";
	}

}
