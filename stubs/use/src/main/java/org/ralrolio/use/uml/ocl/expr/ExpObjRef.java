// Part of the USE stand-in (stubs/use): only what the project's code calls.
package org.ralrolio.use.uml.ocl.expr;

import org.ralrolio.use.uml.mm.MClass;

/**
 * A reference to one object of a system state, by its name.
 */
public class ExpObjRef extends Expression {

	private final String objectName;

	public ExpObjRef(MClass cls, String objectName) {
		super(cls);
		this.objectName = objectName;
	}

	public String objectName() {
		return objectName;
	}

	public void processWithVisitor(ExpressionVisitor visitor) {
		visitor.visitObjRef(this);
	}
}
