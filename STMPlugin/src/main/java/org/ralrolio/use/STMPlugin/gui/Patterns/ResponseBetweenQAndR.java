/*
 * Builds a Swing form for a response property in a between-Q-and-R scope. The constructor lays
 * labels and text areas down a grid one row at a time, and getText joins the typed text back into
 * one multi-line invariant in the same order. The R expression appears twice in that invariant, so
 * only the first R area is editable. A document listener copies its text into the second,
 * read-only area. classContext and expressionP are inherited from PatternPanel and are filled
 * here, while the other getters return fixed help text.
 */
package org.ralrolio.use.STMPlugin.gui.Patterns;

import javax.swing.JLabel;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class ResponseBetweenQAndR extends PatternPanel
{
    JTextArea expressionQ;
    JTextArea expressionS;
    /**
     * R1 is the area the user types into; R2 only echoes R1 on the last row.
     */
    JTextArea expressionR1; //These are both the R (third/after) expression, which must show up in two different contexts
    JTextArea expressionR2;

    /**
     * Each row after the first advances patternRow before adding, so a line's leading label, its
     * text area and any trailing label share one row; getGBC gets that row and a column number (0,
     * 1 or 2 here). Starting texts such as "[Class]" are placeholders, and getText returns them
     * unchanged if the user leaves them in place.
     */
    public ResponseBetweenQAndR() {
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
        this.add(new JLabel(" and"), getGBC(patternRow, 2));

        //sometime ... implies
        patternRow++;
        this.add(new JLabel("sometime "), getGBC(patternRow, 0));
        expressionR1 = new JTextArea("[expression R]");
        this.add(expressionR1, getGBC(patternRow, 1));
        this.add(new JLabel(" implies"), getGBC(patternRow, 2));

        //always ( ... implies
        patternRow++;
        this.add(new JLabel("always ( "), getGBC(patternRow, 0));
        expressionP = new JTextArea("[expression P]");
        this.add(expressionP, getGBC(patternRow, 1));
        this.add(new JLabel(" implies"), getGBC(patternRow, 2));

        //sometime ...
        patternRow++;
        this.add(new JLabel("sometime "), getGBC(patternRow, 0));
        expressionS = new JTextArea("[expression S]");
        this.add(expressionS, getGBC(patternRow, 1));

        //before ...
        patternRow++;
        this.add(new JLabel("before "), getGBC(patternRow, 0));
        expressionR2 = new JTextArea("[expression R]");
        this.add(expressionR2, getGBC(patternRow, 1));
        this.add(new JLabel(")"), getGBC(patternRow, 2));

        //make sure expressionR2 is not editable and is only changed by expressionR1
        expressionR2.setEditable(false);
        expressionR2.setOpaque(false);
        expressionR1.getDocument().addDocumentListener(new DocumentListener() {

            // For the plain text of a JTextArea this event reports attribute changes only, which
            // leave the text as it is, so there is nothing to copy.
            @Override
            public void changedUpdate(DocumentEvent arg0) {
                
            }

            @Override
            public void removeUpdate(DocumentEvent e) {
                // Deletions in R1 are copied into R2 straight away.
                expressionR2.setText(expressionR1.getText());
            }

            @Override
            public void insertUpdate(DocumentEvent e) {
                // Insertions are copied through invokeLater, so the copy runs on the event
                // dispatch thread after the current event has finished rather than inside it. For
                // example, typing "x" at the end of R1 reaches R2 only once the queued task runs.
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
        // Both R slots are filled from expressionR1, so the result never depends on whether the
        // queued copy into R2 has run yet. With every area left at its default, the last line
        // reads "before [expression R])".
        return "context " + classContext.getText() +
                "\ninv: " + expressionQ.getText() + " and\nsometime " + expressionR1.getText() + " implies\nalways ( " + expressionP.getText()+ " implies\nsometime " + expressionS.getText() +
                        "\nbefore " + expressionR1.getText() + ")";
    }

    @Override
    public String getDesc() {
        return "The Response pattern in the between Q and R scope represents a cause-effect relationship between a pair\n" +
                "of states that can occur after an expression Q is satisfied and before an expression R is satisifed where\n" +
                "expression R must eventually be satisfied.\n\n";
    }

    @Override
    public String getInstructions() {
        // The note in the last step relies on the listener that the constructor attaches to
        // expressionR1.
        return "1. Replace [Class] with a class in your model that represents the context of the temporal property.\n" +
                "2. Replace [Expression R] with an expression that sets the end of the scope.\n" +
                "3. Replace [Expression Q] with an expression that sets the beginning of the scope.\n" +
                "4. Replace [Expression P] with an expression that represents the \"cause\".\n" +
                "5. Replace [Expression S] with an expression that represents the \"effect\".\n" +
                "6. Press \"Add\" when you finish defining the temporal property.\n" +
                "Note: The second \"expression R\" is replaced automatically as the first one is replaced.\n\n";
    }

    @Override
    public String getExample() {
        return "context Passenger\n" +
                "inv: self.location = #TakeoffAirport and sometime self.location = #DestinationAirport implies\n" +
                "always(not self.isOnFlight() implies sometime self.flight.isAConnectingFlight() before self.location = #DestinationAirport)\n\n";
    }

    @Override
    public String getExplanation() {
        return "If a passenger is located in the takeoff airport and is eventually located in their destination airport,\n" +
                "the passenger not being on a flight implies they must eventually be on a connecting flight before they\n" +
                "reach their destination.\n\n";
    }

    @Override
    public String getTitle() {
        return "Response in Between Q And R Scope";
    }
}
