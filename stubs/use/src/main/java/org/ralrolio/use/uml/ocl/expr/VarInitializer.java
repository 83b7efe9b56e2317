// Part of the USE stand-in (stubs/use): only what the project's code calls.
package org.ralrolio.use.uml.ocl.expr;

/**
 * A variable declaration with its initial value, e.g. the accumulator of <code>iterate</code>.
 */
public class VarInitializer {

	private final VarDecl varDecl;
	private final Expression initExpr;

	public VarInitializer(VarDecl varDecl, Expression initExpr) {
		this.varDecl = varDecl;
		this.initExpr = initExpr;
	}

	public VarDecl getVarDecl() {
		return varDecl;
	}

	public Expression initExpr() {
		return initExpr;
	}
}
