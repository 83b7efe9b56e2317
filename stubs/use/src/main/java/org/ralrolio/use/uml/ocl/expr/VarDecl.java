// Part of the USE stand-in (stubs/use): only what the project's code calls.
package org.ralrolio.use.uml.ocl.expr;

import org.ralrolio.use.uml.ocl.type.Type;

/**
 * A variable declaration <code>name : type</code>.
 */
public class VarDecl {

	private final String name;
	private final Type type;

	public VarDecl(String name, Type type) {
		this.name = name;
		this.type = type;
	}

	public String name() {
		return name;
	}

	public Type type() {
		return type;
	}

	public void processWithVisitor(ExpressionVisitor visitor) {
		visitor.visitVarDecl(this);
	}

	public String toString() {
		return name + " : " + type;
	}
}
