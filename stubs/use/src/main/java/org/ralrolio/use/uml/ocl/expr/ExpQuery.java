// Part of the USE stand-in (stubs/use): only what the project's code calls.
package org.ralrolio.use.uml.ocl.expr;

import org.ralrolio.use.uml.ocl.type.Type;

/**
 * An iterator expression <code>range->name(v | query)</code>.
 */
public abstract class ExpQuery extends Expression {

	private final Expression range;
	private final VarDeclList vars;
	private final Expression query;

	/**
	 * This constructor does not check the range's type, unlike USE, which throws
	 * ExpInvalidException when the range is not a collection.
	 */
	protected ExpQuery(Type type, Expression range, VarDeclList vars, Expression query) {
		super(type);
		this.range = range;
		this.vars = vars;
		this.query = query;
	}

	/** The iterator's name, e.g. <code>select</code>. */
	public abstract String name();

	public Expression getRangeExpression() {
		return range;
	}

	public VarDeclList getVariableDeclarations() {
		return vars;
	}

	public Expression getQueryExpression() {
		return query;
	}
}
