/*
 * Lays out and renders the existence pattern between Q and a later R, in the form "Q and sometime
 * R implies sometime P before R". R is typed once into the premise field. A document listener
 * copies it into a read-only second field shown after "before" to keep both in step. getText reads
 * all five areas, and the remaining overrides return fixed help text.
 */
package org.ralrolio.use.STMPlugin.gui.Patterns;

import javax.swing.JLabel;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class ExistenceBetweenQAndR extends PatternPanel {

	JTextArea expressionQ;
	/**
	 * Editable R in the premise, in column 3 of the inv: row.
	 */
	JTextArea expressionR1;
	/**
	 * Read-only copy of R after the before label, filled only by the listener below.
	 */
	JTextArea expressionR2;
		
	public ExistenceBetweenQAndR(){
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
		add(new JLabel("sometime "), getGBC(patternRow, 0));
		expressionP = new JTextArea("[expression P]");
		add(expressionP, getGBC(patternRow, 1));
		add(new JLabel(" before "), getGBC(patternRow, 2));
		expressionR2 = new JTextArea("[expression R]");
		add(expressionR2, getGBC(patternRow, 3));
		
		// The copy is made non-editable and non-opaque so users edit R in one place and the copy
		// blends into the panel.
		expressionR2.setEditable(false);
		expressionR2.setOpaque(false);
		
		// Mirror the editable R expression into the read-only copy
		expressionR1.getDocument().addDocumentListener(new DocumentListener() {

			// Removals are copied straight away; since the whole text is copied, it does not
			// matter which range was deleted.
			@Override
			public void removeUpdate(DocumentEvent e) {
				expressionR2.setText(expressionR1.getText());
			}
			
			@Override
			public void insertUpdate(DocumentEvent e) {
				
				// Insertions are copied later, by a Runnable queued with invokeLater, after this
				// notification returns. The copy uses expressionR1's text as it is when the
				// Runnable runs.
				Runnable updateR = new Runnable() {
					public void run() {
						expressionR2.setText(expressionR1.getText());
					}
				};
				
				SwingUtilities.invokeLater(updateR);
			}

			// Attribute changes don't alter the text, so nothing is copied.
			@Override
			public void changedUpdate(DocumentEvent arg0) {
			}
			
		});
	}

	/**
	 * The premise uses expressionR1 and the last line uses expressionR2. Defaults give "inv:
	 * [expression Q] and sometime [expression R] implies" and "sometime [expression P] before
	 * [expression R]".
	 */
	@Override
	public String getText() {
		return "context " + classContext.getText() + "\n" +
				"inv: " + expressionQ.getText() + " and sometime " + expressionR1.getText() + " implies\n" +
				"sometime " + expressionP.getText() + " before " +
				expressionR2.getText();
	}

	@Override
	public String getDesc() {
		return "The Existence pattern in the between Q and R scope represents a temporal property where\n" +
				"an expression is satisfied at least once after an expression Q is satisfied and before an\n" +
				"expression R is satisfied where expression R must eventually be satisfied.\n\n";
	}

	@Override
	public String getInstructions() {
		return "1. Replace [Class] with a class in your model that represents the context of the temporal property.\n" + 
				"2. Replace [Expression Q] with an expression that sets the beginning of the scope\n" + 
				"3. Replace [Expression R] with an expression that sets the end of the scope\n" + 
				"4. Replace [Expression P] with an expression that should sometime be satisifed.\n" + 
				"5. Press \"Add\" when you finish defining the temporal property.\n\n";
	}

	@Override
	public String getExample() {
		return "context Order\n" + 
				"inv: self.status = #Served and sometime self.customer.restaurant.isUndefined() implies\n" +
				"sometime self.status = #Paid before self.customer.restaurant.isUndefined()\n\n";
	}

	@Override
	public String getExplanation() {
		return "Between the time when an order is served and the customer has left the restaurant, the order should be paid for.\n\n";
	}

	@Override
	public String getTitle() {
		return "Existence in Between Q And R Scope";
	}

}
