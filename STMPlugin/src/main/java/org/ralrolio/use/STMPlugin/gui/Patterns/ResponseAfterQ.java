/*
 * Editor for the response pattern in the after-Q scope: four grid rows of keyword labels and text
 * areas are read back by getText into "Q implies always ( P implies sometime S)". The other
 * getters supply the fixed description, steps, example and explanation.
 */
package org.ralrolio.use.STMPlugin.gui.Patterns;

import javax.swing.JLabel;
import javax.swing.JTextArea;

public class ResponseAfterQ extends PatternPanel{
	JTextArea expressionQ;
	JTextArea expressionS;

	public ResponseAfterQ(){
		
		super();
		add(new JLabel("context "), getGBC(patternRow, 0));
		classContext = new JTextArea("[Class]");
		add(classContext, getGBC(patternRow, 1));

		patternRow++;
		add(new JLabel("inv: "), getGBC(patternRow, 0));
		expressionQ = new JTextArea("[expression Q]");
		add(expressionQ, getGBC(patternRow, 1));
		add(new JLabel(" implies"), getGBC(patternRow, 2));

		// P is the cause and S the effect, as getInstructions states; the parenthesis opened on
		// this row is closed by the label at the end of the sometime row, and getText closes it at
		// the same point.
		patternRow++;
		add(new JLabel("always ( "), getGBC(patternRow, 0));
		expressionP = new JTextArea("[expression P]");
		add(expressionP, getGBC(patternRow, 1));
		add(new JLabel(" implies"), getGBC(patternRow, 2));

		patternRow++;
		add(new JLabel("sometime "), getGBC(patternRow, 0));
		expressionS = new JTextArea("[expression S]");
		add(expressionS, getGBC(patternRow, 1));
		add(new JLabel(")"), getGBC(patternRow, 2));
	}
	/**
	 * Follows the layout row for row; e.g. Q = q, P = p, S = s gives "inv: q implies\nalways ( p
	 * implies\nsometime s)" after the context line.
	 */
	@Override
	public String getText(){
		return "context "+classContext.getText()+"\n"+
				"inv: "+expressionQ.getText()+" implies\n"+
				"always ( "+expressionP.getText()+" implies\n"+
				"sometime "+expressionS.getText()+")";
	}
	@Override
	public String getDesc(){
		return "The Response pattern in the after Q scope represents a cause-effect relationship between a pair\n"+
				"of states that can occur after an expression Q is satisfied.\n\n";
	}
	@Override
	public String getInstructions(){
		return "1. Replace [Class] with a class in your model that represents the context of the temporal property.\n"+
				"2. Replace [Expression Q] with an expression that sets the beginning of the scope.\n"+
				"3. Replace [Expression P] with an expression that represents the \"cause\".\n"+
				"4. Replace [Expression S] with an expression that represents the \"effect\".\n"+
				"5. Press \"Add\" when you finish defining the temporal property.\n\n";
		
	}
	@Override
	public String getExample(){
		return "context Order\n"+
				"inv: self.restaurant.time > 12 implies\n"+
				"always(self.includesBreakfastItems() implies sometime self.status = #Cancelled)\n\n";
		
	}
	@Override
	public String getExplanation(){
		return "After the time hits 12, any order that includes breakfast items should eventually\n"+
				"be cancelled.\n\n";
	}
	@Override
	public String getTitle(){
		return "Response in After Q Scope";
	}

}
