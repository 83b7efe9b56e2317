// Part of the USE stand-in (stubs/use): only what the project's code calls.
package org.ralrolio.use.parser.use;

/**
 * An error in a specification or an expression, at a line and column.
 */
class CompileError extends RuntimeException {

	final int line;
	final int col;

	CompileError(int line, int col, String message) {
		super(message);
		this.line = line;
		this.col = col;
	}

	String format(String name) {
		return name + ":" + line + ":" + col + ": " + getMessage();
	}
}
