// Part of the USE stand-in (stubs/use): only what the project's code calls.
package org.ralrolio.use.parser.use;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.ralrolio.use.parser.use.Lexer.Kind;
import org.ralrolio.use.parser.use.Lexer.Token;
import org.ralrolio.use.uml.mm.MAssociation;
import org.ralrolio.use.uml.mm.MAssociationEnd;
import org.ralrolio.use.uml.mm.MAttribute;
import org.ralrolio.use.uml.mm.MClass;
import org.ralrolio.use.uml.mm.MClassInvariant;
import org.ralrolio.use.uml.mm.MElementAnnotation;
import org.ralrolio.use.uml.mm.MModel;
import org.ralrolio.use.uml.mm.MMultiplicity;
import org.ralrolio.use.uml.mm.MOperation;
import org.ralrolio.use.uml.mm.MPrePostCondition;
import org.ralrolio.use.uml.mm.ModelFactory;
import org.ralrolio.use.uml.ocl.expr.Expression;
import org.ralrolio.use.uml.ocl.expr.VarDecl;
import org.ralrolio.use.uml.ocl.expr.VarDeclList;
import org.ralrolio.use.uml.ocl.type.EnumType;
import org.ralrolio.use.uml.ocl.type.Type;

/**
 * Reads a USE specification: first every declaration, then, once all classes, features and
 * associations are known, the typed expressions.
 */
final class SpecParser extends ExprParser {

	private record ClassDecl(Token at, String name, boolean isAbstract, List<String> parents, List<EndDecl> ends) {
	}

	private record EndDecl(Token at, String cls, MMultiplicity mult, String role, boolean ordered) {
	}

	private record OpDecl(String cls, Token at, String name, List<String> params, List<Node> paramTypes, Node result,
			Node body, List<MElementAnnotation> annotations) {
	}

	/** An invariant (op null) or a pre/post condition, with its context. */
	private record CondDecl(String cls, String op, String var, String kind, String name, Node body) {
	}

	private final ModelFactory factory;
	private final List<ClassDecl> classes = new ArrayList<>();
	private final Map<String, List<String[]>> attributes = new LinkedHashMap<>();
	private final Map<String, List<Node>> attributeTypes = new LinkedHashMap<>();
	private final List<OpDecl> operations = new ArrayList<>();
	private final List<CondDecl> conditions = new ArrayList<>();
	private final List<Object[]> associations = new ArrayList<>();
	private MModel model;
	private int unnamed;

	SpecParser(List<Token> tokens, ModelFactory factory) {
		super(tokens);
		this.factory = factory;
	}

	MModel specification() {
		expect("model");
		model = factory.createModel(ident());
		while (peek().kind() != Kind.EOF) {
			Token at = peek();
			if (accept("enum")) {
				String name = ident();
				expect("{");
				List<String> literals = new ArrayList<>();
				do {
					literals.add(ident());
				} while (accept(","));
				expect("}");
				accept(";");
				if (model.enumType(name) != null) {
					throw new CompileError(at.line(), at.col(), "enumeration " + name + " is declared twice");
				}
				model.addEnumType(new EnumType(name, literals));
			} else if (at.is("abstract") || at.is("class") || at.is("associationclass")) {
				classDefinition();
			} else if (at.is("association") || at.is("composition") || at.is("aggregation")) {
				next();
				String name = ident();
				associations.add(new Object[] { at, name, ends(), at.text() });
				expect("end");
			} else if (accept("constraints")) {
				while (peek().is("context")) {
					context();
				}
			} else {
				throw error("expected enum, class, association or constraints but found '" + at.text() + "'");
			}
		}
		build();
		return model;
	}

	private void classDefinition() {
		boolean isAbstract = accept("abstract");
		Token at = peek();
		boolean assocClass = accept("associationclass");
		if (!assocClass) {
			expect("class");
		}
		String name = ident();
		List<String> parents = new ArrayList<>();
		if (accept("<")) {
			do {
				parents.add(ident());
			} while (accept(","));
		}
		classes.add(new ClassDecl(at, name, isAbstract, parents, assocClass ? ends() : null));
		attributes.put(name, new ArrayList<>());
		attributeTypes.put(name, new ArrayList<>());
		while (!accept("end")) {
			if (accept("attributes")) {
				while (peek().kind() == Kind.ID && peek(1).is(":")) {
					Token a = peek();
					attributes.get(name).add(new String[] { ident(), String.valueOf(a.line()), String.valueOf(a.col()) });
					expect(":");
					attributeTypes.get(name).add(type());
					accept(";");
				}
			} else if (accept("operations")) {
				while (peek().is("@") || (peek().kind() == Kind.ID && peek(1).is("("))) {
					operation(name);
				}
			} else if (accept("constraints")) {
				while (peek().is("inv")) {
					condition(name, null, "self");
				}
			} else {
				// USE also accepts a statemachines section in a class body, but this stub reads
				// only attributes, operations and constraints and reports any other section as an
				// error.
				throw error("expected attributes, operations, constraints or end but found '" + peek().text() + "'");
			}
		}
	}

	private List<EndDecl> ends() {
		expect("between");
		List<EndDecl> ends = new ArrayList<>();
		while (peek().kind() == Kind.ID && peek(1).is("[")) {
			Token at = peek();
			String cls = ident();
			expect("[");
			MMultiplicity mult = new MMultiplicity();
			do {
				int lower = bound();
				int upper = accept("..") ? bound() : lower;
				if (lower == MMultiplicity.MANY) {
					lower = 0;
				}
				mult.addRange(lower, upper);
			} while (accept(","));
			expect("]");
			String role = accept("role") ? ident() : Character.toLowerCase(cls.charAt(0)) + cls.substring(1);
			boolean ordered = accept("ordered");
			accept(";");
			ends.add(new EndDecl(at, cls, mult, role, ordered));
		}
		if (ends.size() < 2) {
			throw error("an association needs two ends");
		}
		return ends;
	}

	private int bound() {
		if (accept("*")) {
			return MMultiplicity.MANY;
		}
		if (peek().kind() != Kind.INT) {
			throw error("expected a multiplicity but found '" + peek().text() + "'");
		}
		return Integer.parseInt(next().text());
	}

	private void operation(String cls) {
		List<MElementAnnotation> annotations = new ArrayList<>();
		while (accept("@")) {
			String name = ident();
			Map<String, String> details = new LinkedHashMap<>();
			expect("(");
			if (!accept(")")) {
				do {
					String key = ident();
					expect("=");
					if (peek().kind() != Kind.DQSTRING) {
						throw error("expected a value in double quotes");
					}
					details.put(key, next().text());
				} while (accept(","));
				expect(")");
			}
			annotations.add(new MElementAnnotation(name, details));
		}
		Token at = peek();
		String name = ident();
		List<String> params = new ArrayList<>();
		List<Node> types = new ArrayList<>();
		parameters(params, types);
		Node result = accept(":") ? type() : null;
		Node body = null;
		if (accept("=")) {
			body = expression();
		} else if (peek().is("begin")) {
			// USE accepts a SOIL statement block between begin and end as an operation body, but
			// this stub rejects it, so the only bodies it keeps are OCL expressions after =.
			throw error("operation bodies in SOIL are not supported by the USE stand-in");
		}
		operations.add(new OpDecl(cls, at, name, params, types, result, body, annotations));
		while (peek().is("pre") || peek().is("post")) {
			condition(cls, name, "self");
		}
		accept(";");
	}

	private void parameters(List<String> params, List<Node> types) {
		expect("(");
		if (!accept(")")) {
			do {
				params.add(ident());
				expect(":");
				types.add(type());
			} while (accept(","));
			expect(")");
		}
	}

	/** <code>inv|pre|post [name]: expression</code>. */
	private void condition(String cls, String op, String var) {
		String kind = next().text();
		String name = peek().kind() == Kind.ID && peek(1).is(":") ? ident() : kind + ++unnamed;
		expect(":");
		conditions.add(new CondDecl(cls, op, var, kind, name, expression()));
	}

	private void context() {
		expect("context");
		String var = "self";
		if (peek(1).is(":") && !peek(1).is("::")) {
			var = ident();
			expect(":");
		}
		String cls = ident();
		if (accept("::")) {
			String op = ident();
			parameters(new ArrayList<>(), new ArrayList<>());
			if (accept(":")) {
				type();
			}
			if (!peek().is("pre") && !peek().is("post")) {
				throw error("expected pre or post but found '" + peek().text() + "'");
			}
			while (peek().is("pre") || peek().is("post")) {
				condition(cls, op, "self");
			}
		} else {
			if (!peek().is("inv")) {
				throw error("expected inv but found '" + peek().text() + "'");
			}
			while (peek().is("inv")) {
				condition(cls, null, var);
			}
		}
	}

	private CompileError at(Token t, String message) {
		return new CompileError(t.line(), t.col(), message);
	}

	private MClass cls(Token at, String name) {
		MClass c = model.getClass(name);
		if (c == null) {
			throw at(at, "unknown class " + name);
		}
		return c;
	}

	private MAssociation association(String name, List<EndDecl> decls, int aggregation) {
		List<MAssociationEnd> ends = new ArrayList<>();
		for (EndDecl e : decls) {
			ends.add(new MAssociationEnd(cls(e.at(), e.cls()), e.role(), e.mult(), ends.isEmpty() ? aggregation : 0, e.ordered()));
		}
		return new MAssociation(name, ends);
	}

	private void build() {
		for (ClassDecl c : classes) {
			if (model.getClass(c.name()) != null) {
				throw at(c.at(), "class " + c.name() + " is declared twice");
			}
			model.addClass(new MClass(c.name(), c.isAbstract()));
		}
		for (ClassDecl c : classes) {
			for (String p : c.parents()) {
				model.getClass(c.name()).addParent(cls(c.at(), p));
			}
		}
		for (Object[] a : associations) {
			int kind = a[3].equals("composition") ? MAssociationEnd.COMPOSITION : a[3].equals("aggregation") ? MAssociationEnd.AGGREGATION : 0;
			@SuppressWarnings("unchecked")
			List<EndDecl> ends = (List<EndDecl>) a[2];
			model.addAssociation(association((String) a[1], ends, kind));
		}
		for (ClassDecl c : classes) {
			if (c.ends() != null) {
				model.addAssociationClass(model.getClass(c.name()), association(c.name(), c.ends(), 0));
			}
		}
		ExprCompiler types = new ExprCompiler(model, Map.of());
		for (ClassDecl c : classes) {
			List<String[]> names = attributes.get(c.name());
			for (int i = 0; i < names.size(); i++) {
				model.getClass(c.name()).addAttribute(new MAttribute(names.get(i)[0], types.type(attributeTypes.get(c.name()).get(i))));
			}
		}
		for (OpDecl o : operations) {
			List<VarDecl> params = new ArrayList<>();
			for (int i = 0; i < o.params().size(); i++) {
				params.add(new VarDecl(o.params().get(i), types.type(o.paramTypes().get(i))));
			}
			MOperation op = new MOperation(o.name(), new VarDeclList(params), o.result() == null ? null : types.type(o.result()));
			o.annotations().forEach(op::addAnnotation);
			model.getClass(o.cls()).addOperation(op);
		}
		for (OpDecl o : operations) {
			if (o.body() != null) {
				MOperation op = model.getClass(o.cls()).operation(o.name());
				Expression body = new ExprCompiler(model, variables(op, "self", false)).compile(o.body());
				if (!body.type().conformsTo(op.resultType())) {
					throw o.body().error("the body of " + o.name() + " has type " + body.type() + ", not " + op.resultType());
				}
				op.setExpression(body);
			}
		}
		for (CondDecl c : conditions) {
			MClass cls = model.getClass(c.cls());
			if (cls == null) {
				throw c.body().error("unknown class " + c.cls());
			}
			MOperation op = c.op() == null ? null : cls.operation(c.op());
			if (c.op() != null && op == null) {
				throw c.body().error("class " + c.cls() + " has no operation " + c.op());
			}
			Map<String, Type> vars = op == null ? Map.of(c.var(), cls) : variables(op, c.var(), c.kind().equals("post"));
			Expression e = new ExprCompiler(model, vars).compile(c.body());
			if (e.type() != org.ralrolio.use.uml.ocl.type.BasicType.BOOLEAN) {
				throw c.body().error(c.kind() + " " + c.name() + " is not a Boolean expression");
			}
			if (op == null) {
				model.addClassInvariant(new MClassInvariant(c.name(), cls, c.var(), e));
			} else {
				op.addPrePostCondition(new MPrePostCondition(c.name(), op, c.kind().equals("pre"), e));
			}
		}
	}

	private static Map<String, Type> variables(MOperation op, String self, boolean withResult) {
		Map<String, Type> vars = new LinkedHashMap<>();
		vars.put(self, op.cls());
		op.paramList().forEach(p -> vars.put(p.name(), p.type()));
		if (withResult && op.hasResultType()) {
			vars.put("result", op.resultType());
		}
		return vars;
	}
}
