/*
 * Builds a Swing form for a universality property in a between-Q-and-R scope, where R is needed
 * twice: after "and sometime" on the Q row and after "until" on the P row. Only the first R area
 * takes input. A document listener copies its text into the second, read-only area, and getText
 * then reads Q, R1, P and R2 in layout order to build the invariant. classContext and expressionP
 * are inherited from PatternPanel, and the other getters return fixed help strings.
 */
package org.ralrolio.use.STMPlugin.gui.Patterns;

import javax.swing.JLabel;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class UniversalityBetweenQAndR extends PatternPanel
{
    JTextArea expressionQ;
    JTextArea expressionR1;
    JTextArea expressionR2;

    /**
     * The inv row uses five columns (0 to 4) and the always row uses four, both placed with getGBC
     * at the current patternRow.
     */
    public UniversalityBetweenQAndR() {
        //Defines the layout of this pattern
        //context ...
        this.add(new JLabel("context "), getGBC(patternRow, 0));
        classContext = new JTextArea("[Class]");
        this.add(classContext, getGBC(patternRow, 1));

        //inv: ...
        patternRow++;
        this.add(new JLabel("inv: "), getGBC(patternRow, 0));
        expressionQ = new JTextArea("[expression Q]");
        this.add(expressionQ, getGBC(patternRow, 1));
        this.add(new JLabel(" and sometime "), getGBC(patternRow, 2));
        expressionR1 = new JTextArea("[expression R]");
        this.add(expressionR1, getGBC(patternRow, 3));
        this.add(new JLabel(" implies"), getGBC(patternRow, 4));

        //always ... until ...
        patternRow++;
        this.add(new JLabel("always "), getGBC(patternRow, 0));
        expressionP = new JTextArea("[expression P]");
        this.add(expressionP, getGBC(patternRow, 1));
        this.add(new JLabel(" until "), getGBC(patternRow, 2));
        expressionR2 = new JTextArea("[expression R]");
        this.add(expressionR2, getGBC(patternRow, 3));

        //make sure expressionR2 changes only in relationship with expressionR1
        expressionR2.setEditable(false);
        expressionR2.setOpaque(false);
        expressionR1.getDocument().addDocumentListener(new DocumentListener() {

            // In a plain text document this event reports attribute changes only, which leave R1's
            // text unchanged.
            @Override
            public void changedUpdate(DocumentEvent arg0) {

            }

            @Override
            public void removeUpdate(DocumentEvent e) {
                // A deletion in R1 is copied into R2 at once.
                expressionR2.setText(expressionR1.getText());
            }

            @Override
            public void insertUpdate(DocumentEvent e) {
                // An insertion is copied later through invokeLater on the event dispatch thread,
                // after the current event finishes.
                Runnable updateR = new Runnable() {

                    @Override
                    public void run() {
                        expressionR2.setText(expressionR1.getText());
                    }
                };
                SwingUtilities.invokeLater(updateR);
            }

        });
    }

    @Override
    public String getText() {
        // The "until" part is read from expressionR2, so it holds what the listener last copied
        // from R1, or "[expression R]" before any edit. Typing self.location <> #TakeoffAirport
        // into R1 fills both slots as in getExample.
        return "context " + classContext.getText() +
                "\ninv: " + expressionQ.getText() + " and sometime "
                + expressionR1.getText() + " implies\nalways " + expressionP.getText() +
                " until " + expressionR2.getText();
    }

    @Override
    public String getDesc() {
        return "The Universality pattern in the between Q and R scope represents a temporal property where\n" +
                "an expression is always satisfied after an expression Q is satisfied until an expression R is satisfied where\n" +
                "expression R must eventually be satisfied.\n\n";
    }

    @Override
    public String getInstructions() {
        return "1. Replace [Class] with a class in your model that represents the context of the temporal property.\n" +
                "2. Replace [Expression Q] with an expression that sets the beginning of the scope\n" +
                "3. Replace [Expression R] with an expression that sets the end of the scope\n" +
                "4. Replace [Expression P] with an expression that should always be satisifed.\n" +
                "5. Press \"Add\" when you finish defining the temporal property.\n" +
                "Note: The second \"expression R\" is replaced automatically as the first one is replaced.\n";
    }

    @Override
    public String getExample() {
        return "context Passenger\n" +
                "inv: self.location = #TakeoffAirport and sometime self.location <> #TakeoffAirport implies\n" +
                "always self.isOnFlight() until self.location <> #TakeoffAirport\n\n";
    }

    @Override
    public String getExplanation() {
        return "If a passenger is located in the takeoff airport and is eventually located in a different airport,\n" +
                "the passenger must be on a flight until they reach that airport.\n\n";
    }

    @Override
    public String getTitle() {
        return "Universality in Between Q And R Scope";
    }
}
