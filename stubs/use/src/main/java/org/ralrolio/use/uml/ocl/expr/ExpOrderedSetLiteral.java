// Part of the USE stand-in (stubs/use): only what the project's code calls.
package org.ralrolio.use.uml.ocl.expr;

import org.ralrolio.use.uml.ocl.type.Type;
import org.ralrolio.use.uml.ocl.type.CollectionType;

/**
 * <code>OrderedSet{...}</code>.
 */
public class ExpOrderedSetLiteral extends ExpCollectionLiteral {

	public ExpOrderedSetLiteral(Type elemType, Expression[] elems) {
		super(new CollectionType("OrderedSet", elemType), elems);
	}

	public void processWithVisitor(ExpressionVisitor visitor) {
		visitor.visitOrderedSetLiteral(this);
	}
}
