/*
 * Editor for response in the after-Q-until-R scope: five grid rows hold the class, Q, P, S and R
 * areas, and getText joins them in that order into an invariant ending in "sometime S before R)".
 * The remaining getters return fixed help text.
 */
package org.ralrolio.use.STMPlugin.gui.Patterns;

import javax.swing.JLabel;
import javax.swing.JTextArea;

public class ResponseAfterQUntilR extends PatternPanel{
	JTextArea expressionQ;
	JTextArea expressionS;
	/**
	 * R closes the scope and is the last area both in the form and in the output, after the effect
	 * S, whereas in PrecedenceAfterQUntilR it comes before P.
	 */
	JTextArea expressionR;

	public ResponseAfterQUntilR(){
		
		super();
		add(new JLabel("context "), getGBC(patternRow, 0));
		classContext = new JTextArea("[Class]");
		add(classContext, getGBC(patternRow, 1));

		patternRow++;
		add(new JLabel("inv: "), getGBC(patternRow, 0));
		expressionQ = new JTextArea("[expression Q]");
		add(expressionQ, getGBC(patternRow, 1));
		add(new JLabel(" implies"), getGBC(patternRow, 2));

		patternRow++;
		add(new JLabel("always ( "), getGBC(patternRow, 0));
		expressionP = new JTextArea("[expression P]");
		add(expressionP, getGBC(patternRow, 1));
		add(new JLabel(" implies"), getGBC(patternRow, 2));

		// The sometime row has no trailing label; the before row below carries the parenthesis
		// that closes the always clause.
		patternRow++;
		add(new JLabel("sometime "), getGBC(patternRow, 0));
		expressionS = new JTextArea("[expression S]");
		add(expressionS, getGBC(patternRow, 1));

		patternRow++;
		add(new JLabel("before "), getGBC(patternRow, 0));
		expressionR = new JTextArea("[expression R]");
		add(expressionR, getGBC(patternRow, 1));
		add(new JLabel(")"), getGBC(patternRow, 2));
	}
	/**
	 * e.g. Class = Elevator, Q = q, P = p, S = s, R = r gives "context Elevator\ninv: q
	 * implies\nalways ( p implies\nsometime s\nbefore r)", one output line per grid row.
	 */
	@Override
	public String getText(){
		return "context "+classContext.getText()+"\n"+
				"inv: "+expressionQ.getText()+" implies\n"+
				"always ( "+expressionP.getText()+" implies\n"+
				"sometime "+expressionS.getText()+"\n"+
				"before "+expressionR.getText()+")";
	}
	@Override
	public String getDesc(){
		return "The Response pattern in the after Q until R scope represents a cause-effect relationship between a pair\n"+
				"of states that can occur after an expression Q is satisfied and before an expression R is satisifed.\n\n";
	}
	@Override
	public String getInstructions(){
		return "1. Replace [Class] with a class in your model that represents the context of the temporal property.\n"+
				"2. Replace [Expression Q] with an expression that sets the beginning of the scope.\n"+
				"3. Replace [Expression P] with an expression that represents the \"cause\".\n"+
				"4. Replace [Expression S] with an expression that represents the \"effect\".\n"+
				"5. Replace [Expression R] with an expression that sets the end of the scope.\n"+
				"6. Press \"Add\" when you finish defining the temporal property.\n\n";
		
	}
	@Override
	public String getExample(){
		return "context Elevator\n"+
				"inv: self.status = #StartingMovement implies\n"+
				"always(self.doors = #Open implies sometime self.status = #Emergency\n"+
				"before self.status = #Stopping)\n\n";
		
	}
	@Override
	public String getExplanation(){
		return "After an elevator starts moving until it stops moving, if its door opens, it should eventually\n"+
				"be in an emergency state.\n\n";
	}
	@Override
	public String getTitle(){
		return "Response in After Q Until R Scope";
	}

}
