/*
 * Builds the simplest pattern form, a universality property in the global scope. It has one row
 * for the context class and one for "inv: always" followed by the P text area, and both areas are
 * fields inherited from PatternPanel. getText joins them into a two-line invariant, and the other
 * getters return fixed help strings.
 */
package org.ralrolio.use.STMPlugin.gui.Patterns;

import javax.swing.JLabel;
import javax.swing.JTextArea;

public class UniversalityGlobal extends PatternPanel
{
    public UniversalityGlobal() {
        //Defines the layout of this pattern
        //context ...
        this.add(new JLabel("context "), getGBC(patternRow, 0));
        classContext = new JTextArea("[Class]");
        this.add(classContext, getGBC(patternRow, 1));

        //inv: always ...
        patternRow++;
        // The keywords "inv: always " share one label in column 0, so this form needs only two
        // rows.
        this.add(new JLabel("inv: always "), getGBC(patternRow, 0));
        expressionP = new JTextArea("[expression P]");
        this.add(expressionP, getGBC(patternRow, 1));
    }

    @Override
    public String getText() {
        // For example, Customer and self.money > 0 give "context Customer\ninv: always self.money
        // > 0".
        return "context " + classContext.getText() +
                "\ninv: always " + expressionP.getText();
    }

    @Override
    public String getDesc() {
        return "The Universality pattern in the global scope represents a temporal property where\n" +
                "an expression is satisfied throughout the entire system execution.\n\n";
    }

    @Override
    public String getInstructions() {
        return "1. Replace [Class] with a class in your model that represents the context of the temporal property.\n" +
                "2. Replace [Expression P] with an expression that should always be satisifed.\n" +
                "3. Press \"Add\" when you finish defining the temporal property.\n\n";
    }

    @Override
    public String getExample() {
        return "context Customer\n" +
                "inv: always self.money > 0\n\n";
    }

    @Override
    public String getExplanation() {
        return "Every customer should have a positive amount of money.\n\n";
    }

    @Override
    public String getTitle() {
        return "Universality in Global Scope";
    }
}
