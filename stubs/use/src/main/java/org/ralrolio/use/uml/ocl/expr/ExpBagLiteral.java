// Part of the USE stand-in (stubs/use): only what the project's code calls.
package org.ralrolio.use.uml.ocl.expr;

import org.ralrolio.use.uml.ocl.type.Type;
import org.ralrolio.use.uml.ocl.type.CollectionType;

/**
 * <code>Bag{...}</code>.
 */
public class ExpBagLiteral extends ExpCollectionLiteral {

	public ExpBagLiteral(Type elemType, Expression[] elems) {
		super(new CollectionType("Bag", elemType), elems);
	}

	public void processWithVisitor(ExpressionVisitor visitor) {
		visitor.visitBagLiteral(this);
	}
}
