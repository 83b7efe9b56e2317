/*
 * Builds a Swing form for a universality property in a before-R scope. R is typed on the "inv:"
 * row before "implies", and P follows "alwaysPast" on the next row. getText reads the context, R
 * and P areas in that order and joins them into one invariant, and the other getters return fixed
 * help strings.
 */
package org.ralrolio.use.STMPlugin.gui.Patterns;

import javax.swing.JLabel;
import javax.swing.JTextArea;

public class UniversalityBeforeR extends PatternPanel
{
    JTextArea expressionR;

    /**
     * R takes the first expression slot, where the after-Q forms put Q, because the property looks
     * back from R using alwaysPast.
     */
    public UniversalityBeforeR() {
        //Defines the layout of this pattern
        //context ...
        this.add(new JLabel("context "), getGBC(patternRow, 0));
        classContext = new JTextArea("[Class]");
        this.add(classContext, getGBC(patternRow, 1));

        //inv: ...
        patternRow++;
        this.add(new JLabel("inv: "), getGBC(patternRow, 0));
        expressionR = new JTextArea("[expression R]");
        this.add(expressionR, getGBC(patternRow, 1));
        this.add(new JLabel(" implies"), getGBC(patternRow, 2));

        //alwaysPast ...
        patternRow++;
        this.add(new JLabel("alwaysPast "), getGBC(patternRow, 0));
        expressionP = new JTextArea("[expression P]");
        this.add(expressionP, getGBC(patternRow, 1));
    }

    @Override
    public String getText() {
        // With the defaults this produces "context [Class]\ninv: [expression R]
        // implies\nalwaysPast [expression P]".
        return "context " + classContext.getText() +
                "\ninv: " + expressionR.getText() + " implies\nalwaysPast " + expressionP.getText();
    }

    @Override
    public String getDesc() {
        return "The Universality pattern in the before R scope represents a temporal property where\n" +
                "an expression is satisfied until an expression R is satisfied.\n\n";
    }

    @Override
    public String getInstructions() {
        return "1. Replace [Class] with a class in your model that represents the context of the temporal property.\n" +
                "2. Replace [Expression R] with an expression that sets the end of the scope\n" +
                "3. Replace [Expression P] with an expression that should always be satisifed.\n" +
                "4. Press \"Add\" when you finish defining the temporal property.\n\n";
    }

    @Override
    public String getExample() {
        return "context Student\n" +
                "inv: self.awards->includes(\"PerfectAttendance\") implies\n" +
                "alwaysPast self.attendedSchool()\n\n";
    }

    @Override
    public String getExplanation() {
        return "If a student receives a Perfect Attendance award, they must have always attended\n" +
                "school in the past.\n\n";
    }

    @Override
    public String getTitle() {
        return "Universality in Before R Scope";
    }
}
