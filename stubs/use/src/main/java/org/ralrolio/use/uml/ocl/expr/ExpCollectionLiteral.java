// Part of the USE stand-in (stubs/use): only what the project's code calls.
package org.ralrolio.use.uml.ocl.expr;

import org.ralrolio.use.uml.ocl.type.CollectionType;

/**
 * A collection literal <code>Kind{e1, e2, a..b}</code>.
 */
public abstract class ExpCollectionLiteral extends Expression {

	private final Expression[] elems;

	protected ExpCollectionLiteral(CollectionType type, Expression[] elems) {
		super(type);
		this.elems = elems;
	}

	public String kind() {
		return ((CollectionType) type()).kind();
	}

	public Expression[] getElemExpr() {
		return elems;
	}
}
