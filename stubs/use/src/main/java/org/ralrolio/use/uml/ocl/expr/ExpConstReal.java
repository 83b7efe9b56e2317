// Part of the USE stand-in (stubs/use): only what the project's code calls.
package org.ralrolio.use.uml.ocl.expr;

import org.ralrolio.use.uml.ocl.type.BasicType;

/**
 * A Real literal.
 */
public class ExpConstReal extends Expression {

	private final double value;

	public ExpConstReal(double value) {
		super(BasicType.REAL);
		this.value = value;
	}

	public double value() {
		return value;
	}

	public void processWithVisitor(ExpressionVisitor visitor) {
		visitor.visitConstReal(this);
	}
}
