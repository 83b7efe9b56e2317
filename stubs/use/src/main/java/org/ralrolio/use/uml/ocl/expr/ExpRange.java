// Part of the USE stand-in (stubs/use): only what the project's code calls.
package org.ralrolio.use.uml.ocl.expr;

/**
 * A range <code>a..b</code> inside a collection literal.
 */
public class ExpRange extends Expression {

	private final Expression start;
	private final Expression end;

	public ExpRange(Expression start, Expression end) {
		super(start.type());
		this.start = start;
		this.end = end;
	}

	public Expression getStart() {
		return start;
	}

	public Expression getEnd() {
		return end;
	}

	public void processWithVisitor(ExpressionVisitor visitor) {
		visitor.visitRange(this);
	}
}
