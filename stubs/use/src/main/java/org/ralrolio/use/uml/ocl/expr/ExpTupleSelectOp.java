// Part of the USE stand-in (stubs/use): only what the project's code calls.
package org.ralrolio.use.uml.ocl.expr;

import org.ralrolio.use.uml.ocl.type.Type;

/**
 * <code>t.part</code>: a part of a tuple.
 */
public class ExpTupleSelectOp extends Expression {

	private final Expression tupleExp;
	private final String part;

	public ExpTupleSelectOp(Type type, Expression tupleExp, String part) {
		super(type);
		this.tupleExp = tupleExp;
		this.part = part;
	}

	public Expression getTupleExp() {
		return tupleExp;
	}

	public String part() {
		return part;
	}

	public void processWithVisitor(ExpressionVisitor visitor) {
		visitor.visitTupleSelectOp(this);
	}
}
