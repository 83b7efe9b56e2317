// Part of the USE stand-in (stubs/use): only what the project's code calls.
package org.ralrolio.use.uml.ocl.expr;

import org.ralrolio.use.uml.mm.MAttribute;

/**
 * <code>obj.attr</code>: an attribute read.
 */
public class ExpAttrOp extends Expression {

	private final MAttribute attr;
	private final Expression objExp;

	public ExpAttrOp(MAttribute attr, Expression objExp) {
		super(attr.type());
		this.attr = attr;
		this.objExp = objExp;
	}

	public MAttribute attr() {
		return attr;
	}

	public Expression objExp() {
		return objExp;
	}

	public void processWithVisitor(ExpressionVisitor visitor) {
		visitor.visitAttrOp(this);
	}
}
