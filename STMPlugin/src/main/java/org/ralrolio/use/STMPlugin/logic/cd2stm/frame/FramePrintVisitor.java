package org.ralrolio.use.STMPlugin.logic.cd2stm.frame;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;

import org.ralrolio.use.uml.ocl.expr.ExpVariable;
import org.ralrolio.use.uml.ocl.expr.ExpressionPrintVisitor;

/**
 * Prints an expression as OCL text for the frame condition generator. A variable bound in
 * <code>variableDefinitions</code> under "name : Type" is printed as the object expression
 * last pushed there; <code>self</code> and <code>@pre</code> are printed as they are.
 */
public class FramePrintVisitor extends ExpressionPrintVisitor {

	private final HashMap<String, ArrayList<String>> variableDefinitions;

	public FramePrintVisitor(HashMap<String, ArrayList<String>> variableDefinitions, PrintWriter out) {
		super(out);
		this.variableDefinitions = variableDefinitions;
	}

	public void visitVariable(ExpVariable exp) {
		// The key must match, character for character, the "name : Type" string a caller stored,
		// built here from the variable name and the type's text form.
		ArrayList<String> bound = variableDefinitions.get(exp.getVarname() + " : " + exp.type());
		if (bound != null && !bound.isEmpty()) {
			// The last entry wins, so a binding pushed later shadows an earlier one under the same
			// key.
			out.print(bound.get(bound.size() - 1));
			out.flush();
		} else {
			super.visitVariable(exp);
		}
	}
}
