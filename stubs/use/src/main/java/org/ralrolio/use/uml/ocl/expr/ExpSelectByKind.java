// Part of the USE stand-in (stubs/use): only what the project's code calls.
package org.ralrolio.use.uml.ocl.expr;

import org.ralrolio.use.uml.ocl.type.CollectionType;
import org.ralrolio.use.uml.ocl.type.Type;

/**
 * <code>c->selectByKind(T)</code>: the elements of that type or a subtype.
 */
public class ExpSelectByKind extends Expression {

	private final Expression source;
	private final Type targetType;

	public ExpSelectByKind(Expression source, Type targetType) {
		super(new CollectionType(((CollectionType) source.type()).kind(), targetType));
		this.source = source;
		this.targetType = targetType;
	}

	public Expression getSourceExpression() {
		return source;
	}

	public Type getTargetType() {
		return targetType;
	}

	public void processWithVisitor(ExpressionVisitor visitor) {
		visitor.visitSelectByKind(this);
	}
}
