// Part of the USE stand-in (stubs/use): only what the project's code calls.
package org.ralrolio.use.uml.ocl.expr;

import org.ralrolio.use.uml.ocl.type.EnumType;

/**
 * An enumeration literal <code>E::lit</code>.
 */
public class ExpConstEnum extends Expression {

	private final String literal;

	public ExpConstEnum(EnumType type, String literal) {
		super(type);
		this.literal = literal;
	}

	public String value() {
		return literal;
	}

	public void processWithVisitor(ExpressionVisitor visitor) {
		visitor.visitConstEnum(this);
	}
}
