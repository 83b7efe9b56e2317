// Part of the USE stand-in (stubs/use): only what the project's code calls.
package org.ralrolio.use.uml.ocl.expr;

/**
 * <code>range->iterate(v; acc : T = init | query)</code>.
 */
public class ExpIterate extends ExpQuery {

	private final VarInitializer accu;

	public ExpIterate(Expression range, VarDeclList vars, VarInitializer accu, Expression query) {
		super(accu.getVarDecl().type(), range, vars, query);
		this.accu = accu;
	}

	public String name() {
		return "iterate";
	}

	public VarInitializer getAccuInitializer() {
		return accu;
	}

	public void processWithVisitor(ExpressionVisitor visitor) {
		visitor.visitIterate(this);
	}
}
