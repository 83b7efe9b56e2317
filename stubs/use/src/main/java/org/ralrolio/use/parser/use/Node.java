// Part of the USE stand-in (stubs/use): only what the project's code calls.
package org.ralrolio.use.parser.use;

import java.util.ArrayList;
import java.util.List;

/**
 * An untyped syntax tree node of an OCL expression or a type, made by {@link ExprParser} and
 * typed by {@link ExprCompiler}.
 */
final class Node {

	/** int, real, str, bool, null, enum, name, dot, arrow, iter, iterate, op, if, let, coll, range, type. */
	final String kind;
	final String text;
	final List<Node> kids = new ArrayList<>();
	final int line;
	final int col;
	/** For dot: whether the feature was called with parentheses. */
	boolean call;
	boolean pre;
	/** For iter, iterate and let: declared variables as name and type (the type may be null). */
	final List<String> varNames = new ArrayList<>();
	final List<Node> varTypes = new ArrayList<>();
	/** For enum (the enumeration, null for #lit), type (element type) and type-argument calls. */
	String qualifier;
	Node typeArg;

	Node(String kind, String text, Lexer.Token at) {
		this.kind = kind;
		this.text = text;
		this.line = at.line();
		this.col = at.col();
	}

	Node add(Node kid) {
		kids.add(kid);
		return this;
	}

	CompileError error(String message) {
		return new CompileError(line, col, message);
	}
}
