// Part of the USE stand-in (stubs/use): only what the project's code calls.
package org.ralrolio.use.uml.ocl.expr;

import org.ralrolio.use.uml.ocl.type.BasicType;

/**
 * <code>e.oclInState(s)</code>.
 */
public class ExpOclInState extends Expression {

	private final Expression source;
	private final String state;

	public ExpOclInState(Expression source, String state) {
		super(BasicType.BOOLEAN);
		this.source = source;
		this.state = state;
	}

	public Expression getSourceExpr() {
		return source;
	}

	public String state() {
		return state;
	}

	public void processWithVisitor(ExpressionVisitor visitor) {
		visitor.visitOclInState(this);
	}
}
