// Part of the USE stand-in (stubs/use): only what the project's code calls.
package org.ralrolio.use.uml.ocl.expr;

import org.ralrolio.use.uml.ocl.type.Type;

/**
 * <code>let v : T = e in body</code>.
 */
public class ExpLet extends Expression {

	private final String varname;
	private final Type varType;
	private final Expression varExp;
	private final Expression inExp;

	public ExpLet(String varname, Type varType, Expression varExp, Expression inExp) {
		super(inExp.type());
		this.varname = varname;
		this.varType = varType;
		this.varExp = varExp;
		this.inExp = inExp;
	}

	public String getVarname() {
		return varname;
	}

	public Type getVarType() {
		return varType;
	}

	public Expression getVarExpression() {
		return varExp;
	}

	public Expression getInExpression() {
		return inExp;
	}

	public void processWithVisitor(ExpressionVisitor visitor) {
		visitor.visitLet(this);
	}
}
