// Part of the USE stand-in (stubs/use): only what the project's code calls.
package org.ralrolio.use.uml.ocl.expr;

import org.ralrolio.use.uml.mm.MNavigableElement;

/**
 * <code>obj.role</code>: a navigation from the source end to the destination end.
 */
public class ExpNavigation extends Expression {

	private final Expression objExp;
	private final MNavigableElement source;
	private final MNavigableElement destination;
	private final Expression[] qualifiers;

	public ExpNavigation(Expression objExp, MNavigableElement source, MNavigableElement destination, Expression[] qualifiers) {
		super(destination.getType());
		this.objExp = objExp;
		this.source = source;
		this.destination = destination;
		this.qualifiers = qualifiers;
	}

	public Expression getObjectExpression() {
		return objExp;
	}

	public MNavigableElement getSource() {
		return source;
	}

	public MNavigableElement getDestination() {
		return destination;
	}

	public Expression[] getQualifierExpression() {
		return qualifiers;
	}

	public void processWithVisitor(ExpressionVisitor visitor) {
		visitor.visitNavigation(this);
	}
}
