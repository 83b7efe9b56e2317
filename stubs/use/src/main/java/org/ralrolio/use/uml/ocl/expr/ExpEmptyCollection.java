// Part of the USE stand-in (stubs/use): only what the project's code calls.
package org.ralrolio.use.uml.ocl.expr;

import org.ralrolio.use.uml.ocl.type.CollectionType;

/**
 * An empty collection of a given type.
 */
public class ExpEmptyCollection extends Expression {

	public ExpEmptyCollection(CollectionType type) {
		super(type);
	}

	public void processWithVisitor(ExpressionVisitor visitor) {
		visitor.visitEmptyCollection(this);
	}
}
