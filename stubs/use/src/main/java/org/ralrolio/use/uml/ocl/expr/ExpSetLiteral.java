// Part of the USE stand-in (stubs/use): only what the project's code calls.
package org.ralrolio.use.uml.ocl.expr;

import org.ralrolio.use.uml.ocl.type.Type;
import org.ralrolio.use.uml.ocl.type.CollectionType;

/**
 * <code>Set{...}</code>.
 */
public class ExpSetLiteral extends ExpCollectionLiteral {

	public ExpSetLiteral(Type elemType, Expression[] elems) {
		super(new CollectionType("Set", elemType), elems);
	}

	public void processWithVisitor(ExpressionVisitor visitor) {
		visitor.visitSetLiteral(this);
	}
}
