// Part of the USE stand-in (stubs/use): only what the project's code calls.
package org.ralrolio.use.uml.ocl.expr;

import org.ralrolio.use.uml.mm.MClass;

/**
 * <code>C.byUseId(id)</code>: the object of a class with that id.
 */
public class ExpObjectByUseId extends Expression {

	private final Expression idExpr;

	public ExpObjectByUseId(MClass cls, Expression idExpr) {
		super(cls);
		this.idExpr = idExpr;
	}

	public Expression getIdExpression() {
		return idExpr;
	}

	public void processWithVisitor(ExpressionVisitor visitor) {
		visitor.visitObjectByUseId(this);
	}
}
