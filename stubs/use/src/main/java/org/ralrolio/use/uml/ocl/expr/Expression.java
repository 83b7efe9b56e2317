// Part of the USE stand-in (stubs/use): only what the project's code calls.
package org.ralrolio.use.uml.ocl.expr;

import java.io.PrintWriter;
import java.io.StringWriter;

import org.ralrolio.use.uml.ocl.type.Type;

/**
 * A typed OCL expression. <code>toString()</code> prints it as OCL text.
 */
public abstract class Expression {

	private final Type type;
	private boolean isPre;

	protected Expression(Type type) {
		this.type = type;
	}

	public Type type() {
		return type;
	}

	/** Whether the expression is marked <code>@pre</code>. */
	public boolean isPre() {
		return isPre;
	}

	public void setIsPre() {
		isPre = true;
	}

	public abstract void processWithVisitor(ExpressionVisitor visitor);

	public String toString() {
		StringWriter w = new StringWriter();
		processWithVisitor(new ExpressionPrintVisitor(new PrintWriter(w)));
		return w.toString();
	}
}
