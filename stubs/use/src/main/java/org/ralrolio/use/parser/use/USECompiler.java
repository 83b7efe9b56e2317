// Part of the USE stand-in (stubs/use): only what the project's code calls.
package org.ralrolio.use.parser.use;

import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Map;

import org.ralrolio.use.uml.mm.MModel;
import org.ralrolio.use.uml.mm.ModelFactory;
import org.ralrolio.use.uml.ocl.expr.Expression;
import org.ralrolio.use.uml.ocl.type.Type;

/**
 * Reads USE specifications and OCL expressions. The stand-in reads the subset of the USE
 * language that the project reads and writes; anything else is reported as an error.
 */
public final class USECompiler {

	private USECompiler() {
	}

	/**
	 * Reads a specification into a model.
	 *
	 * @return the model, or null after reporting the first error on <code>err</code> as
	 *         <code>name:line:column: message</code>
	 */
	public static MModel compileSpecification(InputStream in, String name, PrintWriter err, ModelFactory factory) throws IOException {
		String text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		try {
			return new SpecParser(new ArrayList<>(Lexer.tokenize(text)), factory).specification();
		} catch (CompileError e) {
			err.println(e.format(name));
			err.flush();
			return null;
		}
	}

	/**
	 * Reads one OCL expression against a model, with the given variables (e.g. <code>self</code>)
	 * in scope.
	 *
	 * @return the typed expression, or null after reporting the error on <code>err</code>
	 */
	public static Expression compileExpression(MModel model, String text, String name, PrintWriter err, Map<String, Type> variables) {
		try {
			ExprParser p = new ExprParser(new ArrayList<>(Lexer.tokenize(text)));
			Node n = p.expression();
			if (p.peek().kind() != Lexer.Kind.EOF) {
				throw p.error("unexpected '" + p.peek().text() + "' after the expression");
			}
			return new ExprCompiler(model, variables).compile(n);
		} catch (CompileError e) {
			err.println(e.format(name));
			err.flush();
			return null;
		}
	}

	/** Reads a type name such as <code>Integer</code>, <code>Person</code> or <code>Set(Person)</code>. */
	public static Type compileType(MModel model, String text) {
		ExprParser p = new ExprParser(new ArrayList<>(Lexer.tokenize(text)));
		try {
			Node n = p.type();
			if (p.peek().kind() != Lexer.Kind.EOF) {
				throw p.error("unexpected '" + p.peek().text() + "' after the type");
			}
			return new ExprCompiler(model, Map.of()).type(n);
		} catch (CompileError e) {
			throw new IllegalArgumentException(e.format("type"));
		}
	}
}
