// Part of the USE stand-in (stubs/use): only what the project's code calls.
package org.ralrolio.use.uml.ocl.expr;

import org.ralrolio.use.uml.ocl.type.Type;

/**
 * <code>range->collectNested(v | query)</code>.
 */
public class ExpCollectNested extends ExpQuery {

	public ExpCollectNested(Type type, Expression range, VarDeclList vars, Expression query) {
		super(type, range, vars, query);
	}

	public String name() {
		return "collectNested";
	}

	public void processWithVisitor(ExpressionVisitor visitor) {
		visitor.visitCollectNested(this);
	}
}
