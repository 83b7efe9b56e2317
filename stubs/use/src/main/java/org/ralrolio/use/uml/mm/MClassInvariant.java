// Part of the USE stand-in (stubs/use): only what the project's code calls.
package org.ralrolio.use.uml.mm;

import org.ralrolio.use.uml.ocl.expr.Expression;

/**
 * An invariant of a class: <code>context C inv name: expression</code>.
 */
public class MClassInvariant implements MModelElement {

	private final String name;
	private final MClass cls;
	private final String var;
	private final Expression expression;

	/** @param var the name of the context variable, <code>self</code> when it is not named */
	public MClassInvariant(String name, MClass cls, String var, Expression expression) {
		this.name = name;
		this.cls = cls;
		this.var = var;
		this.expression = expression;
	}

	public String var() {
		return var;
	}

	public String name() {
		return name;
	}

	public MClass cls() {
		return cls;
	}

	public Expression expression() {
		return expression;
	}
}
