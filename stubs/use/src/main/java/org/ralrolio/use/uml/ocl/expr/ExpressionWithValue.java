// Part of the USE stand-in (stubs/use): only what the project's code calls.
package org.ralrolio.use.uml.ocl.expr;

import org.ralrolio.use.uml.ocl.type.Type;

/**
 * An expression that stands for a value already computed.
 */
public class ExpressionWithValue extends Expression {

	private final Object value;

	public ExpressionWithValue(Type type, Object value) {
		super(type);
		this.value = value;
	}

	public Object getValue() {
		return value;
	}

	public void processWithVisitor(ExpressionVisitor visitor) {
		visitor.visitWithValue(this);
	}
}
