// Part of the USE stand-in (stubs/use): only what the project's code calls.
package org.ralrolio.use.uml.ocl.expr;

import java.util.Set;

import org.ralrolio.use.uml.ocl.type.Type;

/**
 * A call of a standard operation: an infix or prefix operator (<code>a + b</code>,
 * <code>not a</code>), a collection operation (<code>c->size()</code>) or an operation of the
 * basic types and of every object (<code>o.oclIsNew()</code>). The first argument is the source.
 */
public class ExpStdOp extends Expression {

	private static final Set<String> INFIX_OR_PREFIX = Set.of("and", "or", "xor", "implies", "not", "=", "<>", "<", ">",
			"<=", ">=", "+", "-", "*", "/");

	/**
	 * The standard operation called.
	 */
	public static class Op {
		private final String name;
		private final boolean infixOrPrefix;

		Op(String name, boolean infixOrPrefix) {
			this.name = name;
			this.infixOrPrefix = infixOrPrefix;
		}

		public String name() {
			return name;
		}

		public boolean isInfixOrPrefix() {
			return infixOrPrefix;
		}
	}

	private final Op operation;
	private final Expression[] args;

	/**
	 * @param name the operation's name; an operator's name when <code>operator</code> is true,
	 *             e.g. <code>-</code> in <code>a - b</code> but not in <code>c->excluding(x)</code>
	 */
	public ExpStdOp(String name, boolean operator, Type type, Expression[] args) {
		super(type);
		this.operation = new Op(name, operator && INFIX_OR_PREFIX.contains(name));
		this.args = args;
	}

	public Op getOperation() {
		return operation;
	}

	public String opname() {
		return operation.name();
	}

	public Expression[] args() {
		return args;
	}

	public void processWithVisitor(ExpressionVisitor visitor) {
		visitor.visitStdOp(this);
	}
}
