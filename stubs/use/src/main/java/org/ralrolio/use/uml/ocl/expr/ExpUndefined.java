// Part of the USE stand-in (stubs/use): only what the project's code calls.
package org.ralrolio.use.uml.ocl.expr;

import org.ralrolio.use.uml.ocl.type.Type;

/**
 * <code>null</code>: the undefined value.
 */
public class ExpUndefined extends Expression {

	public ExpUndefined(Type type) {
		super(type);
	}

	public void processWithVisitor(ExpressionVisitor visitor) {
		visitor.visitUndefined(this);
	}
}
