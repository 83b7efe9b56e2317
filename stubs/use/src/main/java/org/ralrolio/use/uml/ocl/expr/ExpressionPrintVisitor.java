// Part of the USE stand-in (stubs/use): only what the project's code calls.
package org.ralrolio.use.uml.ocl.expr;

import java.io.PrintWriter;

import org.ralrolio.use.uml.ocl.type.CollectionType;
import org.ralrolio.use.uml.ocl.type.Type;

/**
 * Prints an expression as OCL text that the stand-in's reader reads back. Operators are put
 * in parentheses; <code>@pre</code> follows the marked feature's name.
 */
public class ExpressionPrintVisitor implements ExpressionVisitor {

	protected final PrintWriter out;

	public ExpressionPrintVisitor(PrintWriter out) {
		this.out = out;
	}

	private void print(String s) {
		out.print(s);
		out.flush();
	}

	private String pre(Expression exp) {
		return exp.isPre() ? "@pre" : "";
	}

	private void args(Expression[] args, int from) {
		print("(");
		for (int i = from; i < args.length; i++) {
			if (i > from) {
				print(", ");
			}
			args[i].processWithVisitor(this);
		}
		print(")");
	}

	private boolean isCollection(Expression e) {
		return e.type() != null && e.type().isKindOfCollection(Type.VoidHandling.EXCLUDE_VOID);
	}

	private void query(ExpQuery exp, VarInitializer accu) {
		exp.getRangeExpression().processWithVisitor(this);
		print("->" + exp.name() + "(");
		int i = 0;
		for (VarDecl v : exp.getVariableDeclarations()) {
			print((i++ > 0 ? ", " : "") + v.name());
		}
		if (accu != null) {
			print("; " + accu.getVarDecl() + " = ");
			accu.initExpr().processWithVisitor(this);
		}
		print(" | ");
		exp.getQueryExpression().processWithVisitor(this);
		print(")");
	}

	private void literal(ExpCollectionLiteral exp) {
		print(exp.kind() + "{");
		Expression[] elems = exp.getElemExpr();
		for (int i = 0; i < elems.length; i++) {
			print(i > 0 ? ", " : "");
			elems[i].processWithVisitor(this);
		}
		print("}");
	}

	private void typeOp(Expression source, String op, Type t) {
		source.processWithVisitor(this);
		print((isCollection(source) && op.startsWith("select") ? "->" : ".") + op + "(" + t + ")");
	}

	public void visitAllInstances(ExpAllInstances exp) {
		print(exp.getSourceType().name() + ".allInstances" + pre(exp) + "()");
	}

	public void visitAny(ExpAny exp) {
		query(exp, null);
	}

	public void visitAsType(ExpAsType exp) {
		typeOp(exp.getSourceExpr(), "oclAsType", exp.getTargetType());
	}

	public void visitAttrOp(ExpAttrOp exp) {
		exp.objExp().processWithVisitor(this);
		print("." + exp.attr().name() + pre(exp));
	}

	public void visitBagLiteral(ExpBagLiteral exp) {
		literal(exp);
	}

	public void visitCollect(ExpCollect exp) {
		query(exp, null);
	}

	public void visitCollectNested(ExpCollectNested exp) {
		query(exp, null);
	}

	public void visitConstBoolean(ExpConstBoolean exp) {
		print(String.valueOf(exp.value()));
	}

	public void visitConstEnum(ExpConstEnum exp) {
		print(exp.type() + "::" + exp.value());
	}

	public void visitConstInteger(ExpConstInteger exp) {
		print(String.valueOf(exp.value()));
	}

	public void visitConstReal(ExpConstReal exp) {
		print(String.valueOf(exp.value()));
	}

	public void visitConstString(ExpConstString exp) {
		print("'" + exp.value().replace("\\", "\\\\").replace("'", "\\'") + "'");
	}

	public void visitEmptyCollection(ExpEmptyCollection exp) {
		print(((CollectionType) exp.type()).kind() + "{}");
	}

	public void visitExists(ExpExists exp) {
		query(exp, null);
	}

	public void visitForAll(ExpForAll exp) {
		query(exp, null);
	}

	public void visitIf(ExpIf exp) {
		print("if ");
		exp.getCondition().processWithVisitor(this);
		print(" then ");
		exp.getThenExpression().processWithVisitor(this);
		print(" else ");
		exp.getElseExpression().processWithVisitor(this);
		print(" endif");
	}

	public void visitIsKindOf(ExpIsKindOf exp) {
		typeOp(exp.getSourceExpr(), "oclIsKindOf", exp.getTargetType());
	}

	public void visitIsTypeOf(ExpIsTypeOf exp) {
		typeOp(exp.getSourceExpr(), "oclIsTypeOf", exp.getTargetType());
	}

	public void visitIsUnique(ExpIsUnique exp) {
		query(exp, null);
	}

	public void visitIterate(ExpIterate exp) {
		query(exp, exp.getAccuInitializer());
	}

	public void visitLet(ExpLet exp) {
		print("let " + exp.getVarname() + " : " + exp.getVarType() + " = ");
		exp.getVarExpression().processWithVisitor(this);
		print(" in ");
		exp.getInExpression().processWithVisitor(this);
	}

	public void visitNavigation(ExpNavigation exp) {
		exp.getObjectExpression().processWithVisitor(this);
		print("." + exp.getDestination().name() + pre(exp));
	}

	public void visitNavigationClassifierSource(ExpNavigationClassifierSource exp) {
		exp.getObjectExpression().processWithVisitor(this);
		print("." + exp.getDestination().name() + pre(exp));
	}

	public void visitObjAsSet(ExpObjAsSet exp) {
		exp.getObjectExpression().processWithVisitor(this);
	}

	public void visitObjOp(ExpObjOp exp) {
		exp.getArguments()[0].processWithVisitor(this);
		print("." + exp.getOperation().name() + pre(exp));
		args(exp.getArguments(), 1);
	}

	public void visitObjRef(ExpObjRef exp) {
		print(exp.objectName());
	}

	public void visitOne(ExpOne exp) {
		query(exp, null);
	}

	public void visitOrderedSetLiteral(ExpOrderedSetLiteral exp) {
		literal(exp);
	}

	public void visitReject(ExpReject exp) {
		query(exp, null);
	}

	public void visitWithValue(ExpressionWithValue exp) {
		print(String.valueOf(exp.getValue()));
	}

	public void visitSelect(ExpSelect exp) {
		query(exp, null);
	}

	public void visitSequenceLiteral(ExpSequenceLiteral exp) {
		literal(exp);
	}

	public void visitSetLiteral(ExpSetLiteral exp) {
		literal(exp);
	}

	public void visitSortedBy(ExpSortedBy exp) {
		query(exp, null);
	}

	public void visitStdOp(ExpStdOp exp) {
		Expression[] a = exp.args();
		String op = exp.getOperation().name();
		if (exp.getOperation().isInfixOrPrefix()) {
			print("(");
			if (a.length == 1) {
				print(op + " ");
				a[0].processWithVisitor(this);
			} else {
				a[0].processWithVisitor(this);
				print(" " + op + " ");
				a[1].processWithVisitor(this);
			}
			print(")");
		} else {
			a[0].processWithVisitor(this);
			print((isCollection(a[0]) ? "->" : ".") + op + pre(exp));
			args(a, 1);
		}
	}

	public void visitTupleLiteral(ExpTupleLiteral exp) {
		print("Tuple{");
		ExpTupleLiteral.Part[] parts = exp.getParts();
		for (int i = 0; i < parts.length; i++) {
			print((i > 0 ? ", " : "") + parts[i].getName() + " = ");
			parts[i].getExpression().processWithVisitor(this);
		}
		print("}");
	}

	public void visitTupleSelectOp(ExpTupleSelectOp exp) {
		exp.getTupleExp().processWithVisitor(this);
		print("." + exp.part());
	}

	public void visitUndefined(ExpUndefined exp) {
		print("null");
	}

	public void visitVariable(ExpVariable exp) {
		print(exp.getVarname());
	}

	public void visitClosure(ExpClosure exp) {
		query(exp, null);
	}

	public void visitOclInState(ExpOclInState exp) {
		exp.getSourceExpr().processWithVisitor(this);
		print(".oclInState(" + exp.state() + ")");
	}

	public void visitVarDeclList(VarDeclList varDeclList) {
		for (int i = 0; i < varDeclList.size(); i++) {
			print(i > 0 ? ", " : "");
			varDeclList.varDecl(i).processWithVisitor(this);
		}
	}

	public void visitVarDecl(VarDecl varDecl) {
		print(varDecl.toString());
	}

	public void visitObjectByUseId(ExpObjectByUseId exp) {
		print(exp.type() + ".byUseId(");
		exp.getIdExpression().processWithVisitor(this);
		print(")");
	}

	public void visitConstUnlimitedNatural(ExpConstUnlimitedNatural exp) {
		print(exp.value() < 0 ? "*" : String.valueOf(exp.value()));
	}

	public void visitSelectByKind(ExpSelectByKind exp) {
		typeOp(exp.getSourceExpression(), "selectByKind", exp.getTargetType());
	}

	public void visitExpSelectByType(ExpSelectByType exp) {
		typeOp(exp.getSourceExpression(), "selectByType", exp.getTargetType());
	}

	public void visitRange(ExpRange exp) {
		exp.getStart().processWithVisitor(this);
		print("..");
		exp.getEnd().processWithVisitor(this);
	}
}
