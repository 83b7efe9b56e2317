// Part of the USE stand-in (stubs/use): only what the project's code calls.
package org.ralrolio.use.uml.mm;

import org.ralrolio.use.uml.ocl.expr.Expression;

/**
 * A pre or post condition of an operation.
 */
public class MPrePostCondition implements MModelElement {

	private final String name;
	private final MOperation operation;
	private final boolean isPre;
	private final Expression expression;

	public MPrePostCondition(String name, MOperation operation, boolean isPre, Expression expression) {
		this.name = name;
		this.operation = operation;
		this.isPre = isPre;
		this.expression = expression;
	}

	public String name() {
		return name;
	}

	public MOperation operation() {
		return operation;
	}

	public boolean isPre() {
		return isPre;
	}

	public Expression expression() {
		return expression;
	}
}
