/*
 * Editor for response in the before-R scope: three grid rows, the last holding S and P side by
 * side, read back by getText as "R implies sometime S since P".
 */
package org.ralrolio.use.STMPlugin.gui.Patterns;

import javax.swing.JLabel;
import javax.swing.JTextArea;

public class ResponseBeforeR extends PatternPanel{
	JTextArea expressionS;
	JTextArea expressionR;

	public ResponseBeforeR(){
		
		super();
		add(new JLabel("context "), getGBC(patternRow, 0));
		classContext = new JTextArea("[Class]");
		add(classContext, getGBC(patternRow, 1));

		patternRow++;
		add(new JLabel("inv: "), getGBC(patternRow, 0));
		expressionR = new JTextArea("[expression R]");
		add(expressionR, getGBC(patternRow, 1));
		add(new JLabel(" implies"), getGBC(patternRow, 2));

		// Here S comes first and P follows the since label in column 3, the reverse of
		// PrecedenceBeforeR, where P comes before since; the numbered steps list S before P to
		// match.
		patternRow++;
		add(new JLabel("sometime "), getGBC(patternRow, 0));
		expressionS = new JTextArea("[expression S]");
		add(expressionS, getGBC(patternRow, 1));
		add(new JLabel(" since "), getGBC(patternRow, 2));
		expressionP = new JTextArea("[expression P]");
		add(expressionP, getGBC(patternRow, 3));
	}
	/**
	 * Keeps the form order S then P; e.g. R = r, S = s, P = p gives "inv: r implies\nsometime s
	 * since p", and since no always clause is opened, no parenthesis closes it.
	 */
	@Override
	public String getText(){
		return "context "+classContext.getText()+"\n"+
				"inv: "+expressionR.getText()+" implies\n"+
				"sometime "+expressionS.getText()+" since "+expressionP.getText();
	}
	@Override
	public String getDesc(){
		return "The Response pattern in the before R scope represents a cause-effect relationship between a pair\n"+
				"of states that can occur before an expression R is satisfied.\n\n";
	}
	@Override
	public String getInstructions(){
		return "1. Replace [Class] with a class in your model that represents the context of the temporal property.\n"+
				"2. Replace [Expression R] with an expression that sets the end of the scope\n"+
				"3. Replace [Expression S] with an expression that represents the \"effect\".\n"+
				"4. Replace [Expression P] with an expression that represents the \"cause\".\n"+
				"5. Press \"Add\" when you finish defining the temporal property.\n\n";
		
	}
	@Override
	public String getExample(){
		return "context TrafficLight\n"+
				"inv: self.pedLight = #Green implies\n"+
				"sometime self.carLight = #Red since self.requested\n\n";
		
	}
	@Override
	public String getExplanation(){
		return "The cause of a traffic light being requested implies eventually\n"+
				"an effect of its associated car light being red before\n"+
				"the traffic light's associated pedestrian light is green\n\n";
	}
	@Override
	public String getTitle(){
		return "Response in Before R Scope";
	}

}
