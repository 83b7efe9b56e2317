// Part of the USE stand-in (stubs/use): only what the project's code calls.
package org.ralrolio.use.uml.ocl.expr;

import org.ralrolio.use.uml.mm.MNavigableElement;

/**
 * A navigation from an association class object to one of its ends.
 */
public class ExpNavigationClassifierSource extends Expression {

	private final Expression objExp;
	private final MNavigableElement destination;

	public ExpNavigationClassifierSource(Expression objExp, MNavigableElement destination) {
		super(destination.cls());
		this.objExp = objExp;
		this.destination = destination;
	}

	public Expression getObjectExpression() {
		return objExp;
	}

	public MNavigableElement getDestination() {
		return destination;
	}

	public void processWithVisitor(ExpressionVisitor visitor) {
		visitor.visitNavigationClassifierSource(this);
	}
}
