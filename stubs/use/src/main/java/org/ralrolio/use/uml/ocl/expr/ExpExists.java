// Part of the USE stand-in (stubs/use): only what the project's code calls.
package org.ralrolio.use.uml.ocl.expr;

import org.ralrolio.use.uml.ocl.type.Type;

/**
 * <code>range->exists(v | query)</code>.
 */
public class ExpExists extends ExpQuery {

	public ExpExists(Type type, Expression range, VarDeclList vars, Expression query) {
		super(type, range, vars, query);
	}

	public String name() {
		return "exists";
	}

	public void processWithVisitor(ExpressionVisitor visitor) {
		visitor.visitExists(this);
	}
}
