// Part of the USE stand-in (stubs/use): only what the project's code calls.
package org.ralrolio.use.uml.ocl.expr;

import org.ralrolio.use.uml.ocl.type.BasicType;

/**
 * A Boolean literal.
 */
public class ExpConstBoolean extends Expression {

	private final boolean value;

	public ExpConstBoolean(boolean value) {
		super(BasicType.BOOLEAN);
		this.value = value;
	}

	public boolean value() {
		return value;
	}

	public void processWithVisitor(ExpressionVisitor visitor) {
		visitor.visitConstBoolean(this);
	}
}
