// Part of the USE stand-in (stubs/use): only what the project's code calls.
package org.ralrolio.use.uml.ocl.expr;

import org.ralrolio.use.uml.ocl.type.CollectionType;

/**
 * <code>obj->op</code>: a single value seen as a set.
 */
public class ExpObjAsSet extends Expression {

	private final Expression objExp;

	public ExpObjAsSet(Expression objExp) {
		super(new CollectionType("Set", objExp.type()));
		this.objExp = objExp;
	}

	public Expression getObjectExpression() {
		return objExp;
	}

	public void processWithVisitor(ExpressionVisitor visitor) {
		visitor.visitObjAsSet(this);
	}
}
