// Part of the USE stand-in (stubs/use): only what the project's code calls.
package org.ralrolio.use.uml.ocl.expr;

import org.ralrolio.use.uml.ocl.type.Type;

/**
 * <code>range->isUnique(v | query)</code>.
 */
public class ExpIsUnique extends ExpQuery {

	public ExpIsUnique(Type type, Expression range, VarDeclList vars, Expression query) {
		super(type, range, vars, query);
	}

	public String name() {
		return "isUnique";
	}

	public void processWithVisitor(ExpressionVisitor visitor) {
		visitor.visitIsUnique(this);
	}
}
