// Part of the USE stand-in (stubs/use): only what the project's code calls.
package org.ralrolio.use.uml.ocl.expr;

import org.ralrolio.use.uml.ocl.type.Type;
import org.ralrolio.use.uml.ocl.type.CollectionType;

/**
 * <code>Sequence{...}</code>.
 */
public class ExpSequenceLiteral extends ExpCollectionLiteral {

	public ExpSequenceLiteral(Type elemType, Expression[] elems) {
		super(new CollectionType("Sequence", elemType), elems);
	}

	public void processWithVisitor(ExpressionVisitor visitor) {
		visitor.visitSequenceLiteral(this);
	}
}
