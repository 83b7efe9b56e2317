// Part of the USE stand-in (stubs/use): only what the project's code calls.
package org.ralrolio.use.uml.ocl.expr;

import org.ralrolio.use.uml.ocl.type.Type;

/**
 * <code>Tuple{name = e, ...}</code>.
 */
public class ExpTupleLiteral extends Expression {

	/**
	 * A named part of a tuple literal.
	 */
	public static class Part {
		private final String name;
		private final Expression expression;

		public Part(String name, Expression expression) {
			this.name = name;
			this.expression = expression;
		}

		public String getName() {
			return name;
		}

		public Expression getExpression() {
			return expression;
		}
	}

	private final Part[] parts;

	public ExpTupleLiteral(Type type, Part[] parts) {
		super(type);
		this.parts = parts;
	}

	public Part[] getParts() {
		return parts;
	}

	public void processWithVisitor(ExpressionVisitor visitor) {
		visitor.visitTupleLiteral(this);
	}
}
