// Part of the USE stand-in (stubs/use): only what the project's code calls.
package org.ralrolio.use.uml.ocl.expr;

import org.ralrolio.use.uml.ocl.type.BasicType;
import org.ralrolio.use.uml.ocl.type.Type;

/**
 * <code>e.oclIsTypeOf(T)</code>: whether the value's type is exactly the type.
 */
public class ExpIsTypeOf extends Expression {

	private final Expression source;
	private final Type targetType;

	public ExpIsTypeOf(Expression source, Type targetType) {
		super(BasicType.BOOLEAN);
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
		visitor.visitIsTypeOf(this);
	}
}
