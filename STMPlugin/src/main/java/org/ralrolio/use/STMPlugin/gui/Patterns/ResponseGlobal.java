/*
 * Builds a Swing form for a response property in the global scope. It has a context row, an "inv:
 * ... implies" row and a "sometime ..." row, and getText joins the three text areas' contents into
 * one invariant in that order. Every label and text area gets an 18-point plain font, and the
 * remaining getters return fixed help strings.
 */
package org.ralrolio.use.STMPlugin.gui.Patterns;

import java.awt.Font;

import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JTextArea;

public class ResponseGlobal extends PatternPanel
{
    JTextArea expressionS;

    public ResponseGlobal() {
        //Defines the layout of this pattern
        //context ...
        JLabel jcontext = new JLabel("context ");
        // A null font name leaves the font family to the default; only the style and the 18-point
        // size are set.
        jcontext.setFont(new Font(null, Font.PLAIN, 18));
        this.add(jcontext, getGBC(patternRow, 0));
        classContext = new JTextArea("[Class]");
        classContext.setFont(new Font(null, Font.PLAIN, 18));
        this.add(classContext, getGBC(patternRow, 1));



        //Spacing before the next line
        patternRow++;
        // A 5-pixel invisible strut in column 0 takes up its own row, so the grid holds five rows:
        // context, spacer, inv, spacer, sometime.
        this.add(Box.createVerticalStrut(5), getGBC(patternRow, 0));
        //inv: ... implies
        patternRow++;
        JLabel jinv = new JLabel("inv: ");
        jinv.setFont(new Font(null, Font.PLAIN, 18));
        this.add(jinv, getGBC(patternRow, 0));
        expressionP = new JTextArea("[expression P]");
        expressionP.setFont(new Font(null, Font.PLAIN, 18));
        this.add(expressionP, getGBC(patternRow, 1));
        JLabel jimplies = new JLabel(" implies");
        jimplies.setFont(new Font(null, Font.PLAIN, 18));
        this.add(jimplies, getGBC(patternRow, 2));

        //Spacing before the next line
        patternRow++;
        this.add(Box.createVerticalStrut(5), getGBC(patternRow, 0));

        //sometime ...
        patternRow++;
        JLabel jsometime = new JLabel("sometime ");
        jsometime.setFont(new Font(null, Font.PLAIN, 18));
        this.add(jsometime, getGBC(patternRow, 0));
        expressionS = new JTextArea("[expression S]");
        expressionS.setFont(new Font(null, Font.PLAIN, 18));
        this.add(expressionS, getGBC(patternRow, 1));
    }

    @Override
    public String getText() {
        // With the defaults this yields "context [Class]\ninv: [expression P] implies\nsometime
        // [expression S]". The text areas are read as they are, so any line breaks typed into them
        // pass into the result.
        return "context " + classContext.getText() +
                "\ninv: " + expressionP.getText() + " implies\nsometime " + expressionS.getText();
    }

    @Override
    public String getDesc() {
        return "The Response pattern in the global scope represents a cause-effect relationship between a pair\nof states that can occur anytime throughout the entire system execution.\n\n";
    }

    @Override
    public String getInstructions() {
        return "1. Replace [Class] with a class in your model that represents the context of the temporal property.\n" +
                "2. Replace [Expression P] with an expression that represents the \"cause\".\n" +
                "3. Replace [Expression S] with an expression that represents the \"effect\".\n" +
                "4. Press \"Add\" when you finish defining the temporal property.\n\n";
    }

    @Override
    public String getExample() {
        return "context TrafficLight\n" +
                "inv: self.requested implies\n" +
                "sometime self.carLight = #Red\n\n";
    }

    @Override
    public String getExplanation() {
        return "The cause of a traffic light being requested implies eventually\n" +
                "an effect of its associated car light being red.\n\n";
    }

    @Override
    public String getTitle() {
        return "Response in Global Scope";
    }
}
