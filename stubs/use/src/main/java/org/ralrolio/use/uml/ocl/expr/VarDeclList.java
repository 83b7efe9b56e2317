// Part of the USE stand-in (stubs/use): only what the project's code calls.
package org.ralrolio.use.uml.ocl.expr;

import java.util.Iterator;
import java.util.List;

/**
 * A list of variable declarations: parameters or iterator variables.
 */
public class VarDeclList implements Iterable<VarDecl> {

	private final List<VarDecl> decls;

	public VarDeclList(List<VarDecl> decls) {
		this.decls = List.copyOf(decls);
	}

	public int size() {
		return decls.size();
	}

	public VarDecl varDecl(int i) {
		return decls.get(i);
	}

	public Iterator<VarDecl> iterator() {
		return decls.iterator();
	}

	public void processWithVisitor(ExpressionVisitor visitor) {
		visitor.visitVarDeclList(this);
	}
}
