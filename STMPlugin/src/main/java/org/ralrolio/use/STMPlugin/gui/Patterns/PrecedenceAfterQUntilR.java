/*
 * Editor for precedence in the after-Q-until-R scope: the constructor builds five grid rows whose
 * order matches the formula that getText assembles, and the other getters return fixed help text.
 */
package org.ralrolio.use.STMPlugin.gui.Patterns;

import javax.swing.JLabel;
import javax.swing.JTextArea;

public class PrecedenceAfterQUntilR extends PatternPanel{
	JTextArea expressionQ;
	JTextArea expressionS;
	JTextArea expressionR;

	public PrecedenceAfterQUntilR(){
		
		super();
		add(new JLabel("context "), getGBC(patternRow, 0));
		classContext = new JTextArea("[Class]");
		add(classContext, getGBC(patternRow, 1));

		patternRow++;
		add(new JLabel("inv: "), getGBC(patternRow, 0));
		expressionQ = new JTextArea("[expression Q]");
		add(expressionQ, getGBC(patternRow, 1));
		add(new JLabel(" implies"), getGBC(patternRow, 2));

		// The R area sits on the always row, ahead of P and S, so the form order Q, R, P, S
		// matches the numbered steps in getInstructions.
		patternRow++;
		add(new JLabel("always ( "), getGBC(patternRow, 0));
		expressionR = new JTextArea("[expression R]");
		add(expressionR, getGBC(patternRow, 1));
		add(new JLabel(" implies"), getGBC(patternRow, 2));
		
		patternRow++;
		// The sometime row has no column-2 label; the since row below carries the parenthesis that
		// closes the always clause.
		add(new JLabel("sometime "), getGBC(patternRow, 0));
		expressionP = new JTextArea("[expression P]");
		add(expressionP, getGBC(patternRow, 1));

		patternRow++;
		add(new JLabel("since "), getGBC(patternRow, 0));
		expressionS = new JTextArea("[expression S]");
		add(expressionS, getGBC(patternRow, 1));
		add(new JLabel(")"), getGBC(patternRow, 2));
	}
	/**
	 * Joins the areas in form order; e.g. Class = C, Q = q, R = r, P = p, S = s gives "context
	 * C\ninv: q implies\nalways ( r implies\nsometime p\nsince s)".
	 */
	@Override
	public String getText(){
		return "context "+classContext.getText()+"\n"+
				"inv: "+expressionQ.getText()+" implies\n"+
				"always ( "+expressionR.getText()+" implies\n"+
				"sometime "+expressionP.getText()+"\n"+
				"since "+expressionS.getText()+")";
	}	
	@Override
	public String getDesc(){
		return "The Precedence pattern in the after Q until R scope represents a relationship between a pair of states,\n"+
				"where the satisfaction of one implies the other was previously satisfied, that can occur after an expression Q\n"+
				"is satisfied and before an expression R is satisfied.\n\n";
	}
	@Override
	public String getInstructions(){
		return "1. Replace [Class] with a class in your model that represents the context of the temporal property.\n"+
				"2. Replace [Expression Q] with an expression that sets the beginning of the scope.\n"+
				"3. Replace [Expression R] with an expression that sets the end of the scope.\n"+
				"4. Replace [Expression P] with an expression that represents the currently satisfied expression.\n"+
				"5. Replace [Expression S] with an expression that represents the previously satisfied expression.\n"+
				"6. Press \"Add\" when you finish defining the temporal property.\n\n";
		
	}
	@Override
	public String getExample(){
		return "context Customer\n"+
				"inv: self.status = #PlacingAnOrder implies\n"+
				"always(self.restaurant.status = #Closed implies sometime self.order.status = #Served\n"+
				"since self.order.status = #Served)\n\n";
		
	}
	@Override
	public String getExplanation(){
		return "After a customer places an order and before the restaurant closes, the order being paid for implies the\n"+
				"associated food was served.\n\n";
	}
	@Override
	public String getTitle(){
		return "Precedence in After Q Until R Scope";
	}

}
