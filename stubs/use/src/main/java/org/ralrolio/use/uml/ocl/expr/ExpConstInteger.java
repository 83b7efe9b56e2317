// Part of the USE stand-in (stubs/use): only what the project's code calls.
package org.ralrolio.use.uml.ocl.expr;

import org.ralrolio.use.uml.ocl.type.BasicType;

/**
 * A Integer literal.
 */
public class ExpConstInteger extends Expression {

	private final int value;

	public ExpConstInteger(int value) {
		super(BasicType.INTEGER);
		this.value = value;
	}

	public int value() {
		return value;
	}

	public void processWithVisitor(ExpressionVisitor visitor) {
		visitor.visitConstInteger(this);
	}
}
