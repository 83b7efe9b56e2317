/*
 * Editor for precedence in the between-Q-and-R scope, where R appears twice in the formula. The
 * constructor builds six grid rows and makes the second R area a read-only copy of the first, kept
 * in step by a document listener as the user edits. getText reads only the first R area for both R
 * slots, so the copy affects only what is shown. The other getters return fixed help text.
 */
package org.ralrolio.use.STMPlugin.gui.Patterns;

import javax.swing.JLabel;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class PrecedenceBetweenQAndR extends PatternPanel{
	JTextArea expressionQ;
	JTextArea expressionS;
	/**
	 * The only editable R area; its text fills both R slots in getText.
	 */
	JTextArea expressionR1;
	/**
	 * Display-only R area, refilled from expressionR1 by the listener registered at the end of the
	 * constructor.
	 */
	JTextArea expressionR2;

	public PrecedenceBetweenQAndR(){
		
		super();
		add(new JLabel("context "), getGBC(patternRow, 0));
		classContext = new JTextArea("[Class]");
		add(classContext, getGBC(patternRow, 1));

		patternRow++;
		add(new JLabel("inv: "), getGBC(patternRow, 0));
		expressionQ = new JTextArea("[expression Q]");
		add(expressionQ, getGBC(patternRow, 1));
		add(new JLabel(" and"), getGBC(patternRow, 2));

		patternRow++;
		add(new JLabel("sometime "), getGBC(patternRow, 0));
		expressionR1 = new JTextArea("[expression R]");
		add(expressionR1, getGBC(patternRow, 1));
		add(new JLabel(" implies"), getGBC(patternRow, 2));
		
		patternRow++;
		add(new JLabel("always ( "), getGBC(patternRow, 0));
		expressionR2 = new JTextArea("[expression R]");
		add(expressionR2, getGBC(patternRow, 1));
		add(new JLabel(" implies"), getGBC(patternRow, 2));
		
		patternRow++;
		add(new JLabel("sometime "), getGBC(patternRow, 0));
		expressionP = new JTextArea("[expression P]");
		add(expressionP, getGBC(patternRow, 1));

		patternRow++;
		add(new JLabel("since "), getGBC(patternRow, 0));
		expressionS = new JTextArea("[expression S]");
		add(expressionS, getGBC(patternRow, 1));
		add(new JLabel(")"), getGBC(patternRow, 2));
		
		// The second R field is read-only and mirrors the first one
		expressionR2.setEditable(false);
		// Not opaque, so the read-only copy paints no background of its own and the panel behind
		// it shows through.
		expressionR2.setOpaque(false);
		
		// Both R areas start with the same default text, so no copy is needed until the user edits
		// expressionR1.
		expressionR1.getDocument().addDocumentListener(new DocumentListener(){

			@Override
			public void removeUpdate(DocumentEvent e) {
				// Deletions copy the whole text of R1 into R2 at once.
				expressionR2.setText(expressionR1.getText());
			}

			@Override
			public void insertUpdate(DocumentEvent e) {
			        // Insertions copy the text on a later turn of the Swing event queue through
			        // invokeLater, so R2 can trail R1 until that runnable runs.
			        Runnable updateR = new Runnable() {
			            public void run() {
			            	expressionR2.setText(expressionR1.getText());
			            }
			        };
			        SwingUtilities.invokeLater(updateR);
				}

			// Attribute-only changes leave the text as it is, so nothing is copied.
			@Override
			public void changedUpdate(DocumentEvent arg0) {
				
			}
		});
	}
	@Override
	public String getText(){
		// Both R slots read expressionR1, so the result does not depend on whether the mirror has
		// caught up; e.g. R = g gives "sometime g implies" on one line and "always ( g implies" on
		// the next.
		return "context "+classContext.getText()+"\n"+
				"inv: "+expressionQ.getText()+" and\n"+
				"sometime "+expressionR1.getText()+" implies\n"+
				"always ( "+expressionR1.getText()+" implies\n"+
				"sometime "+expressionP.getText()+"\n"+
				"since "+expressionS.getText()+")";
	}	
	@Override
	public String getDesc(){
		return "The Precedence pattern in the between Q and R scope represents a relationship between a pair of states,\n"+
				"where the satisfaction of one implies the other was previously satisfied, that can occur after an expression Q\n"+
				"is satisfied and before an expression R is satisfied where expression R must be eventually satisfied.\n\n";
	}
	@Override
	public String getInstructions(){
		return "1. Replace [Class] with a class in your model that represents the context of the temporal property.\n"+
				"2. Replace [Expression Q] with an expression that sets the beginning of the scope.\n"+
				"3. Replace [Expression R] with an expression that sets the end of the scope.\n"+
				"4. Replace [Expression P] with an expression that represents the currently satisfied expression.\n"+
				"5. Replace [Expression S] with an expression that represents the previously satisfied expression.\n"+
				"6. Press \"Add\" when you finish defining the temporal property.\n";
		
	}
	@Override
	public String getExample(){
		return "context TrafficLight\n"+
				"inv: self.carLight = #Red and sometime self.carLight = #Green implies\n"+
				"always(self.carLight = #Green implies sometime self.pedLight = #Green\n"+
				"since self.requested)\n\n";
		
	}
	@Override
	public String getExplanation(){
		return "After a customer places an order and before the restaurant closes, the order being paid for implies\n"+
				"the associated food was served.\n\n";
	}
	@Override
	public String getTitle(){
		return "Precedence in Between Q And R Scope";
	}

}
