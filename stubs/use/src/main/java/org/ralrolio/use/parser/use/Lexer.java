// Part of the USE stand-in (stubs/use): only what the project's code calls.
package org.ralrolio.use.parser.use;

import java.util.ArrayList;
import java.util.List;

/**
 * Splits a specification or an expression into tokens; comments (<code>--</code>,
 * <code>//</code>, <code>/* *&#47;</code>) are dropped.
 */
final class Lexer {

	enum Kind { ID, INT, REAL, STRING, DQSTRING, SYM, EOF }

	record Token(Kind kind, String text, int line, int col) {
		boolean is(String s) {
			return (kind == Kind.SYM || kind == Kind.ID) && text.equals(s);
		}
	}

	private static final String[] SYMBOLS = { "->", "::", "..", "<>", "<=", ">=", ":=", "(", ")", "{", "}", "[", "]", ",",
			";", ":", ".", "|", "=", "<", ">", "+", "-", "*", "/", "@", "#" };

	private Lexer() {
	}

	static List<Token> tokenize(String s) {
		List<Token> tokens = new ArrayList<>();
		int i = 0, line = 1, lineStart = 0;
		while (i < s.length()) {
			char c = s.charAt(i);
			int col = i - lineStart + 1;
			if (c == '\n') {
				line++;
				lineStart = i + 1;
				i++;
			} else if (Character.isWhitespace(c)) {
				i++;
			} else if (s.startsWith("--", i) || s.startsWith("//", i)) {
				while (i < s.length() && s.charAt(i) != '\n') {
					i++;
				}
			} else if (s.startsWith("/*", i)) {
				int end = s.indexOf("*/", i + 2);
				end = end < 0 ? s.length() : end + 2;
				for (int k = i; k < end; k++) {
					if (s.charAt(k) == '\n') {
						line++;
						lineStart = k + 1;
					}
				}
				i = end;
			} else if (Character.isLetter(c) || c == '_' || c == '$') {
				int start = i;
				while (i < s.length() && (Character.isLetterOrDigit(s.charAt(i)) || s.charAt(i) == '_' || s.charAt(i) == '$')) {
					i++;
				}
				tokens.add(new Token(Kind.ID, s.substring(start, i), line, col));
			} else if (Character.isDigit(c)) {
				int start = i;
				while (i < s.length() && Character.isDigit(s.charAt(i))) {
					i++;
				}
				boolean real = false;
				if (i + 1 < s.length() && s.charAt(i) == '.' && Character.isDigit(s.charAt(i + 1))) {
					real = true;
					i++;
					while (i < s.length() && Character.isDigit(s.charAt(i))) {
						i++;
					}
				}
				if (i < s.length() && (s.charAt(i) == 'e' || s.charAt(i) == 'E')) {
					int k = i + 1;
					if (k < s.length() && (s.charAt(k) == '+' || s.charAt(k) == '-')) {
						k++;
					}
					if (k < s.length() && Character.isDigit(s.charAt(k))) {
						real = true;
						i = k;
						while (i < s.length() && Character.isDigit(s.charAt(i))) {
							i++;
						}
					}
				}
				tokens.add(new Token(real ? Kind.REAL : Kind.INT, s.substring(start, i), line, col));
			} else if (c == '\'' || c == '"') {
				StringBuilder b = new StringBuilder();
				i++;
				while (i < s.length() && s.charAt(i) != c) {
					if (s.charAt(i) == '\\' && i + 1 < s.length()) {
						i++;
					}
					if (s.charAt(i) == '\n') {
						throw new CompileError(line, col, "string not closed");
					}
					b.append(s.charAt(i++));
				}
				if (i >= s.length()) {
					throw new CompileError(line, col, "string not closed");
				}
				i++;
				tokens.add(new Token(c == '"' ? Kind.DQSTRING : Kind.STRING, b.toString(), line, col));
			} else {
				String sym = null;
				for (String candidate : SYMBOLS) {
					if (s.startsWith(candidate, i)) {
						sym = candidate;
						break;
					}
				}
				if (sym == null) {
					throw new CompileError(line, col, "unexpected character '" + c + "'");
				}
				tokens.add(new Token(Kind.SYM, sym, line, col));
				i += sym.length();
			}
		}
		tokens.add(new Token(Kind.EOF, "<end of input>", line, s.length() - lineStart + 1));
		return tokens;
	}
}
