// Part of the USE stand-in (stubs/use): only what the project's code calls.
package org.ralrolio.use.uml.ocl.expr;

import org.ralrolio.use.uml.ocl.type.BasicType;

/**
 * A UnlimitedNatural literal.
 */
public class ExpConstUnlimitedNatural extends Expression {

	private final int value;

	public ExpConstUnlimitedNatural(int value) {
		super(BasicType.UNLIMITED_NATURAL);
		this.value = value;
	}

	public int value() {
		return value;
	}

	public void processWithVisitor(ExpressionVisitor visitor) {
		visitor.visitConstUnlimitedNatural(this);
	}
}
