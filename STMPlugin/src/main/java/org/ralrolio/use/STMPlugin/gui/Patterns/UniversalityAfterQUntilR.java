/*
 * Builds a Swing form for a universality property in an after-Q-until-R scope. The grid has a
 * context row, a Q row ending in "implies", and a row holding "always", the P area, "until" and
 * the R area in four columns. getText joins the four text areas in that same order with the
 * keywords between them, and the remaining getters return fixed help strings.
 */
package org.ralrolio.use.STMPlugin.gui.Patterns;

import javax.swing.JLabel;
import javax.swing.JTextArea;

public class UniversalityAfterQUntilR extends PatternPanel
{
    JTextArea expressionQ;
    JTextArea expressionR;

    /**
     * R appears only once in this property, so unlike the between-Q-and-R forms there is no
     * listener or mirrored R area. The second and third rows are each placed by advancing
     * patternRow first.
     */
    public UniversalityAfterQUntilR() {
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

        //always ... until ...
        patternRow++;
        this.add(new JLabel("always "), getGBC(patternRow, 0));
        expressionP = new JTextArea("[expression P]");
        this.add(expressionP, getGBC(patternRow, 1));
        this.add(new JLabel(" until "), getGBC(patternRow, 2));
        expressionR = new JTextArea("[expression R]");
        this.add(expressionR, getGBC(patternRow, 3));
    }

    @Override
    public String getText() {
        // With the airplane example typed in, the result is "context Airplane\ninv: self.status =
        // #TakingOff implies\nalways self.status = #InFlight until self.status = #Landing".
        return "context " + classContext.getText() +
                "\ninv: " + expressionQ.getText() + " implies\nalways " + expressionP.getText() + " until " + expressionR.getText();
    }

    @Override
    public String getDesc() {
        return "The Universality pattern in the after Q until R scope represents a temporal property where\n" +
                "an expression is always satisfied after an expression Q is satisfied until an expression R is satisfied.\n\n";
    }

    @Override
    public String getInstructions() {
        return "1. Replace [Class] with a class in your model that represents the context of the temporal property.\n" +
                "2. Replace [Expression Q] with an expression that sets the beginning of the scope\n" +
                "3. Replace [Expression P] with an expression that should always be satisifed.\n" +
                "4. Replace [Expression R] with an expression that sets the end of the scope\n" +
                "5. Press \"Add\" when you finish defining the temporal property.\n\n";
    }

    @Override
    public String getExample() {
        return "context Airplane\n" +
                "inv: self.status = #TakingOff implies\n" +
                "always self.status = #InFlight until self.status = #Landing\n\n";
    }

    @Override
    public String getExplanation() {
        return "Each airplane must always be in flight after it's taken off and before it lands.\n";
    }

    @Override
    public String getTitle() {
        return "Universality in After Q Until R Scope";
    }
}
