// Part of the USE stand-in (stubs/use): only what the project's code calls.
package org.ralrolio.use.uml.ocl.expr;

import org.ralrolio.use.uml.ocl.type.Type;

/**
 * <code>if c then a else b endif</code>.
 */
public class ExpIf extends Expression {

	private final Expression cond;
	private final Expression thenExp;
	private final Expression elseExp;

	public ExpIf(Type type, Expression cond, Expression thenExp, Expression elseExp) {
		super(type);
		this.cond = cond;
		this.thenExp = thenExp;
		this.elseExp = elseExp;
	}

	public Expression getCondition() {
		return cond;
	}

	public Expression getThenExpression() {
		return thenExp;
	}

	public Expression getElseExpression() {
		return elseExp;
	}

	public void processWithVisitor(ExpressionVisitor visitor) {
		visitor.visitIf(this);
	}
}
