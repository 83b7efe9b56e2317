// Part of the USE stand-in (stubs/use): only what the project's code calls.
package org.ralrolio.use.uml.ocl.expr;

import org.ralrolio.use.uml.ocl.type.Type;

/**
 * A variable: <code>self</code>, a parameter, an iterator or a let variable.
 */
public class ExpVariable extends Expression {

	private final String name;

	public ExpVariable(String name, Type type) {
		super(type);
		this.name = name;
	}

	public String getVarname() {
		return name;
	}

	public void processWithVisitor(ExpressionVisitor visitor) {
		visitor.visitVariable(this);
	}
}
