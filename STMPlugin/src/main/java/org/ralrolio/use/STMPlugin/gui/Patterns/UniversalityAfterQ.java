/*
 * Builds a Swing form for a universality property in an after-Q scope. Three grid rows hold the
 * context, the Q expression followed by "implies", and "always" with the P expression. getText
 * reads the three text areas in that order and joins them with the fixed keywords, and the other
 * getters supply help text.
 */
package org.ralrolio.use.STMPlugin.gui.Patterns;

import javax.swing.JLabel;
import javax.swing.JTextArea;

public class UniversalityAfterQ extends PatternPanel
{
    JTextArea expressionQ;

    /**
     * classContext and expressionP come from PatternPanel, while expressionQ is this class's own.
     * Each row after the first is placed by advancing patternRow first.
     */
    public UniversalityAfterQ() {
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
        this.add(new JLabel(" implies"), getGBC(patternRow, 2));

        //always ...
        patternRow++;
        this.add(new JLabel("always "), getGBC(patternRow, 0));
        expressionP = new JTextArea("[expression P]");
        this.add(expressionP, getGBC(patternRow, 1));
    }

    @Override
    public String getText() {
        // Typing Restaurant, self.status = #closed and self.customerCount() = 0 gives the three
        // lines of getExample without its trailing blank line.
        return "context " + classContext.getText() +
                "\ninv: " + expressionQ.getText() + " implies\nalways " + expressionP.getText();
    }

    @Override
    public String getDesc() {
        return "The Universality pattern in the after Q scope represents a temporal property where\n" +
                "an expression is always satisfied after an expression Q is satisfied.\n\n";
    }

    @Override
    public String getInstructions() {
        return "1. Replace [Class] with a class in your model that represents the context of the temporal property.\n" +
                "2. Replace [Expression Q] with an expression that sets the beginning of the scope\n" +
                "3. Replace [Expression P] with an expression that should always be satisifed.\n" +
                "4. Press \"Add\" when you finish defining the temporal property.\n\n";
    }

    @Override
    public String getExample() {
        return "context Restaurant\n" +
                "inv: self.status = #closed implies\n" +
                "always self.customerCount() = 0\n\n";
    }

    @Override
    public String getExplanation() {
        return "If a restaurant is closed, the number of customers inside must always be 0 in the the future.\n\n";
    }

    @Override
    public String getTitle() {
        return "Universality in After Q Scope";
    }
}
