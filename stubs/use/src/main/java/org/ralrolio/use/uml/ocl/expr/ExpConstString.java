// Part of the USE stand-in (stubs/use): only what the project's code calls.
package org.ralrolio.use.uml.ocl.expr;

import org.ralrolio.use.uml.ocl.type.BasicType;

/**
 * A String literal.
 */
public class ExpConstString extends Expression {

	private final String value;

	public ExpConstString(String value) {
		super(BasicType.STRING);
		this.value = value;
	}

	public String value() {
		return value;
	}

	public void processWithVisitor(ExpressionVisitor visitor) {
		visitor.visitConstString(this);
	}
}
