// Part of the USE stand-in (stubs/use): only what the project's code calls.
package org.ralrolio.use.uml.ocl.expr;

import org.ralrolio.use.uml.mm.MOperation;

/**
 * <code>obj.op(args)</code>: a call of a model operation; the first argument is the object.
 */
public class ExpObjOp extends Expression {

	private final MOperation operation;
	private final Expression[] args;

	public ExpObjOp(MOperation operation, Expression[] args) {
		super(operation.resultType());
		this.operation = operation;
		this.args = args;
	}

	public MOperation getOperation() {
		return operation;
	}

	public Expression[] getArguments() {
		return args;
	}

	public void processWithVisitor(ExpressionVisitor visitor) {
		visitor.visitObjOp(this);
	}
}
