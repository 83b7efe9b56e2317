// Part of the USE stand-in (stubs/use): only what the project's code calls.
package org.ralrolio.use.uml.ocl.expr;

import org.ralrolio.use.uml.ocl.type.Type;

/**
 * <code>c->selectByType(T)</code>: the elements of exactly that type.
 */
public class ExpSelectByType extends ExpSelectByKind {

	public ExpSelectByType(Expression source, Type targetType) {
		super(source, targetType);
	}

	public void processWithVisitor(ExpressionVisitor visitor) {
		visitor.visitExpSelectByType(this);
	}
}
