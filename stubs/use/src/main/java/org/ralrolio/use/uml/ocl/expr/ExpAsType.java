// Part of the USE stand-in (stubs/use): only what the project's code calls.
package org.ralrolio.use.uml.ocl.expr;

import org.ralrolio.use.uml.ocl.type.Type;

/**
 * <code>e.oclAsType(T)</code>: the same value seen as another type.
 */
public class ExpAsType extends Expression {

	private final Expression source;
	private final Type targetType;

	public ExpAsType(Expression source, Type targetType) {
		super(targetType);
		this.source = source;
		this.targetType = targetType;
	}

	public Expression getSourceExpr() {
		return source;
	}

	public Type getTargetType() {
		return targetType;
	}

	public void processWithVisitor(ExpressionVisitor visitor) {
		visitor.visitAsType(this);
	}
}
