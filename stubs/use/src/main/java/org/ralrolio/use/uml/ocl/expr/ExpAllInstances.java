// Part of the USE stand-in (stubs/use): only what the project's code calls.
package org.ralrolio.use.uml.ocl.expr;

import org.ralrolio.use.uml.mm.MClass;
import org.ralrolio.use.uml.ocl.type.CollectionType;

/**
 * <code>C.allInstances()</code>: the objects of a class and its subclasses.
 */
public class ExpAllInstances extends Expression {

	private final MClass cls;

	public ExpAllInstances(MClass cls) {
		super(new CollectionType("Set", cls));
		this.cls = cls;
	}

	public MClass getSourceType() {
		return cls;
	}

	public void processWithVisitor(ExpressionVisitor visitor) {
		visitor.visitAllInstances(this);
	}
}
