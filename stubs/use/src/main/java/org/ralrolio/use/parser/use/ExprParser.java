// Part of the USE stand-in (stubs/use): only what the project's code calls.
package org.ralrolio.use.parser.use;

import java.util.List;
import java.util.Set;

import org.ralrolio.use.parser.use.Lexer.Kind;
import org.ralrolio.use.parser.use.Lexer.Token;

/**
 * Reads OCL expressions and types from tokens into untyped {@link Node}s; the specification
 * reader extends it.
 */
class ExprParser {

	static final Set<String> ITERATORS = Set.of("select", "reject", "collect", "collectNested", "forAll", "exists", "any",
			"one", "isUnique", "sortedBy", "closure");
	static final Set<String> TYPE_ARG_OPS = Set.of("oclIsKindOf", "oclIsTypeOf", "oclAsType", "selectByKind",
			"selectByType");
	/**
	 * Tuple is not among these kinds, and no other branch reads it, so this stub parses neither
	 * Tuple(...) types nor Tuple{...} literals, both of which USE's OCL accepts.
	 */
	static final Set<String> COLLECTION_KINDS = Set.of("Set", "Bag", "Sequence", "OrderedSet", "Collection");
	private static final Set<String> RESERVED = Set.of("and", "or", "xor", "implies", "not", "if", "then", "else",
			"endif", "let", "in", "true", "false", "null");

	protected final List<Token> tokens;
	protected int pos;

	ExprParser(List<Token> tokens) {
		this.tokens = tokens;
	}

	protected Token peek() {
		return tokens.get(pos);
	}

	protected Token peek(int ahead) {
		return tokens.get(Math.min(pos + ahead, tokens.size() - 1));
	}

	protected Token next() {
		return tokens.get(pos < tokens.size() - 1 ? pos++ : pos);
	}

	protected boolean accept(String s) {
		if (peek().is(s)) {
			pos++;
			return true;
		}
		return false;
	}

	protected Token expect(String s) {
		if (!peek().is(s)) {
			throw error("expected '" + s + "' but found '" + peek().text() + "'");
		}
		return next();
	}

	protected String ident() {
		Token t = peek();
		if (t.kind() != Kind.ID || RESERVED.contains(t.text())) {
			throw error("expected a name but found '" + t.text() + "'");
		}
		return next().text();
	}

	protected CompileError error(String message) {
		return new CompileError(peek().line(), peek().col(), message);
	}

	/** A type: a name, or <code>Kind(type)</code> for collections. */
	Node type() {
		Token at = peek();
		String name = ident();
		Node t = new Node("type", name, at);
		if (COLLECTION_KINDS.contains(name)) {
			expect("(");
			t.typeArg = type();
			expect(")");
		}
		return t;
	}

	Node expression() {
		Token at = peek();
		if (accept("let")) {
			Node let = new Node("let", null, at);
			let.varNames.add(ident());
			let.varTypes.add(accept(":") ? type() : null);
			expect("=");
			let.add(expression());
			if (peek().is(",")) {
				// further variables make a nested let
				tokens.set(pos, new Token(Kind.ID, "let", peek().line(), peek().col()));
				let.add(expression());
				return let;
			}
			expect("in");
			return let.add(expression());
		}
		return binary(0);
	}

	private static final String[][] LEVELS = { { "implies" }, { "or" }, { "xor" }, { "and" }, { "=", "<>" },
			{ "<", ">", "<=", ">=" }, { "+", "-" }, { "*", "/" } };

	private Node binary(int level) {
		if (level == LEVELS.length) {
			return unary();
		}
		Node left = binary(level + 1);
		while (true) {
			Token at = peek();
			String op = null;
			for (String candidate : LEVELS[level]) {
				if (at.is(candidate)) {
					op = candidate;
				}
			}
			if (op == null) {
				return left;
			}
			next();
			Node right = level == 0 && peek().is("let") ? expression() : binary(level + 1);
			left = new Node("op", op, at).add(left).add(right);
		}
	}

	private Node unary() {
		Token at = peek();
		if (accept("not") || accept("-")) {
			return new Node("op", at.text(), at).add(unary());
		}
		return postfix(primary());
	}

	private Node postfix(Node source) {
		while (true) {
			Token at = peek();
			if (accept(".")) {
				source = feature(new Node("dot", ident(), at).add(source));
			} else if (accept("->")) {
				source = arrow(source, at);
			} else {
				return source;
			}
		}
	}

	/** The rest of a feature after its name: <code>@pre</code>, arguments. */
	private Node feature(Node dot) {
		markPre(dot);
		if (TYPE_ARG_OPS.contains(dot.text) && peek().is("(")) {
			expect("(");
			dot.typeArg = type();
			expect(")");
			dot.call = true;
		} else if (accept("(")) {
			dot.call = true;
			arguments(dot);
			markPre(dot);
		}
		return dot;
	}

	private void markPre(Node n) {
		if (peek().is("@") && peek(1).is("pre")) {
			pos += 2;
			n.pre = true;
		}
	}

	private void arguments(Node n) {
		if (!accept(")")) {
			do {
				n.add(expression());
			} while (accept(","));
			expect(")");
		}
	}

	private Node arrow(Node source, Token at) {
		String name = ident();
		if (name.equals("iterate")) {
			Node it = new Node("iterate", name, at).add(source);
			expect("(");
			it.varNames.add(ident());
			it.varTypes.add(accept(":") ? type() : null);
			expect(";");
			it.varNames.add(ident());
			expect(":");
			it.varTypes.add(type());
			expect("=");
			it.add(expression());
			expect("|");
			it.add(expression());
			expect(")");
			return it;
		}
		if (ITERATORS.contains(name)) {
			Node it = new Node("iter", name, at).add(source);
			expect("(");
			int start = pos;
			if (!declarations(it)) {
				pos = start;
				it.varNames.clear();
				it.varTypes.clear();
			}
			it.add(expression());
			expect(")");
			return it;
		}
		Node call = new Node("arrow", name, at).add(source);
		if (TYPE_ARG_OPS.contains(name)) {
			expect("(");
			call.typeArg = type();
			expect(")");
		} else {
			expect("(");
			arguments(call);
		}
		return call;
	}

	/** Iterator variables <code>v [: T], ... |</code>; false if the text is no such list. */
	private boolean declarations(Node it) {
		do {
			if (peek().kind() != Kind.ID || RESERVED.contains(peek().text())) {
				return false;
			}
			it.varNames.add(next().text());
			if (accept(":")) {
				try {
					it.varTypes.add(type());
				} catch (CompileError e) {
					return false;
				}
			} else {
				it.varTypes.add(null);
			}
		} while (accept(","));
		return accept("|");
	}

	private Node primary() {
		Token at = peek();
		switch (at.kind()) {
			case INT:
				next();
				return new Node("int", at.text(), at);
			case REAL:
				next();
				return new Node("real", at.text(), at);
			case STRING:
				next();
				return new Node("str", at.text(), at);
			default:
				break;
		}
		if (accept("(")) {
			Node e = expression();
			expect(")");
			return e;
		}
		if (accept("true") || accept("false")) {
			return new Node("bool", at.text(), at);
		}
		if (accept("null")) {
			return new Node("null", null, at);
		}
		if (accept("#")) {
			return new Node("enum", ident(), at);
		}
		if (accept("if")) {
			Node n = new Node("if", null, at).add(expression());
			expect("then");
			n.add(expression());
			expect("else");
			n.add(expression());
			expect("endif");
			return n;
		}
		if (at.kind() == Kind.ID && COLLECTION_KINDS.contains(at.text()) && peek(1).is("{")) {
			next();
			next();
			Node coll = new Node("coll", at.text(), at);
			if (!accept("}")) {
				do {
					Node first = expression();
					coll.add(accept("..") ? new Node("range", null, at).add(first).add(expression()) : first);
				} while (accept(","));
				expect("}");
			}
			return coll;
		}
		String name = ident();
		if (accept("::")) {
			Node lit = new Node("enum", ident(), at);
			lit.qualifier = name;
			return lit;
		}
		if (peek().is("(") || peek().is("@")) {
			// a feature of an implicit variable or self, e.g. getNext()
			return feature(new Node("dot", name, at));
		}
		return new Node("name", name, at);
	}
}
