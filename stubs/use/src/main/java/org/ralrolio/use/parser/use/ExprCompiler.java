// Part of the USE stand-in (stubs/use): only what the project's code calls.
package org.ralrolio.use.parser.use;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.ralrolio.use.uml.mm.MAssociationEnd;
import org.ralrolio.use.uml.mm.MAttribute;
import org.ralrolio.use.uml.mm.MClass;
import org.ralrolio.use.uml.mm.MModel;
import org.ralrolio.use.uml.mm.MNavigableElement;
import org.ralrolio.use.uml.mm.MOperation;
import org.ralrolio.use.uml.ocl.expr.*;
import org.ralrolio.use.uml.ocl.type.BasicType;
import org.ralrolio.use.uml.ocl.type.CollectionType;
import org.ralrolio.use.uml.ocl.type.EnumType;
import org.ralrolio.use.uml.ocl.type.Type;

/**
 * Types the syntax tree of an expression against a model: names are resolved to variables,
 * attributes, navigations and operations, and every expression gets its type.
 */
final class ExprCompiler {

	private static final Set<String> OBJECT_BOOLEAN_OPS = Set.of("oclIsNew", "oclIsUndefined", "isDefined",
			"isUndefined", "oclIsInvalid");
	private static final Set<String> SAME_TYPE_OPS = Set.of("including", "excluding", "append", "prepend", "union",
			"intersection", "symmetricDifference");

	private final MModel model;
	/** The variables in scope, innermost last; implicit ones (self, unnamed iterators) are listed too. */
	private final List<VarDecl> scope = new ArrayList<>();
	private final List<VarDecl> implicit = new ArrayList<>();
	private int implicitCount;

	ExprCompiler(MModel model, Map<String, Type> variables) {
		this.model = model;
		variables.forEach((n, t) -> scope.add(new VarDecl(n, t)));
		if (variables.containsKey("self")) {
			implicit.add(new VarDecl("self", variables.get("self")));
		}
	}

	Type type(Node n) {
		Type elem = n.typeArg == null ? null : type(n.typeArg);
		if (elem != null) {
			return new CollectionType(n.text, elem);
		}
		Type t = BasicType.byName(n.text);
		if (t == null) {
			t = model.enumType(n.text);
		}
		if (t == null) {
			t = model.getClass(n.text);
		}
		if (t == null) {
			throw n.error("unknown type " + n.text);
		}
		return t;
	}

	private static boolean isCollection(Type t) {
		return t != null && t.isKindOfCollection(Type.VoidHandling.EXCLUDE_VOID);
	}

	private static boolean isNumber(Type t) {
		return t == BasicType.INTEGER || t == BasicType.REAL || t == BasicType.UNLIMITED_NATURAL;
	}

	private static Type common(Type a, Type b) {
		if (a == null || b == null) {
			return a == null ? b : a;
		}
		if (b.conformsTo(a)) {
			return a;
		}
		if (a.conformsTo(b)) {
			return b;
		}
		if (a instanceof MClass ca && b instanceof MClass cb) {
			for (MClass p : ca.allParents()) {
				if (cb.isSubClassOf(p)) {
					return p;
				}
			}
		}
		return BasicType.OCL_ANY;
	}

	private VarDecl lookup(String name) {
		for (int i = scope.size() - 1; i >= 0; i--) {
			if (scope.get(i).name().equals(name)) {
				return scope.get(i);
			}
		}
		return null;
	}

	private Expression[] compileAll(List<Node> nodes, int from) {
		Expression[] result = new Expression[nodes.size() - from];
		for (int i = from; i < nodes.size(); i++) {
			result[i - from] = compile(nodes.get(i));
		}
		return result;
	}

	Expression compile(Node n) {
		switch (n.kind) {
			case "int":
				return new ExpConstInteger(Integer.parseInt(n.text));
			case "real":
				return new ExpConstReal(Double.parseDouble(n.text));
			case "str":
				return new ExpConstString(n.text);
			case "bool":
				return new ExpConstBoolean(Boolean.parseBoolean(n.text));
			case "null":
				return new ExpUndefined(BasicType.VOID);
			case "enum":
				return enumLiteral(n);
			case "name":
				return name(n);
			case "dot":
				return dot(n);
			case "arrow":
				return arrow(n);
			case "iter":
				return iterator(n);
			case "iterate":
				return iterate(n);
			case "op":
				return operator(n);
			case "if": {
				Expression c = compile(n.kids.get(0));
				requireBoolean(n.kids.get(0), c);
				Expression a = compile(n.kids.get(1));
				Expression b = compile(n.kids.get(2));
				return new ExpIf(common(a.type(), b.type()), c, a, b);
			}
			case "let": {
				Expression value = compile(n.kids.get(0));
				Type t = n.varTypes.get(0) == null ? value.type() : type(n.varTypes.get(0));
				scope.add(new VarDecl(n.varNames.get(0), t));
				Expression in = compile(n.kids.get(1));
				scope.remove(scope.size() - 1);
				return new ExpLet(n.varNames.get(0), t, value, in);
			}
			case "coll":
				return collection(n);
			default:
				throw n.error("unexpected " + n.kind);
		}
	}

	private void requireBoolean(Node n, Expression e) {
		if (e.type() != BasicType.BOOLEAN) {
			throw n.error("expected a Boolean expression but found type " + e.type());
		}
	}

	private Expression enumLiteral(Node n) {
		if (n.qualifier != null) {
			EnumType e = model.enumType(n.qualifier);
			if (e == null || !e.getLiterals().contains(n.text)) {
				throw n.error("unknown enumeration literal " + n.qualifier + "::" + n.text);
			}
			return new ExpConstEnum(e, n.text);
		}
		for (EnumType e : model.enumTypes()) {
			if (e.getLiterals().contains(n.text)) {
				return new ExpConstEnum(e, n.text);
			}
		}
		throw n.error("unknown enumeration literal #" + n.text);
	}

	private Expression name(Node n) {
		VarDecl v = lookup(n.text);
		if (v != null) {
			return new ExpVariable(v.name(), v.type());
		}
		Node dot = new Node("dot", n.text, new Lexer.Token(Lexer.Kind.ID, n.text, n.line, n.col));
		return dot(dot);
	}

	private Expression dot(Node n) {
		if (n.kids.isEmpty()) {
			// a feature of the innermost implicit variable that has it
			for (int i = implicit.size() - 1; i >= 0; i--) {
				VarDecl v = implicit.get(i);
				if (v.type() instanceof MClass c && hasFeature(c, n.text, n.call)) {
					n.kids.add(0, new Node("name", v.name(), new Lexer.Token(Lexer.Kind.ID, v.name(), n.line, n.col)));
					return feature(n, new ExpVariable(v.name(), v.type()));
				}
			}
			throw n.error("undefined variable or feature " + n.text);
		}
		Node srcNode = n.kids.get(0);
		if (srcNode.kind.equals("name") && lookup(srcNode.text) == null && model.getClass(srcNode.text) != null) {
			if (!n.text.equals("allInstances") || !n.call) {
				throw n.error("unknown operation " + srcNode.text + "." + n.text);
			}
			ExpAllInstances all = new ExpAllInstances(model.getClass(srcNode.text));
			if (n.pre) {
				all.setIsPre();
			}
			return all;
		}
		Expression src = compile(srcNode);
		if (isCollection(src.type()) && ((CollectionType) src.type()).elemType() instanceof MClass c && hasFeature(c, n.text, n.call)) {
			// shorthand for collect
			CollectionType ct = (CollectionType) src.type();
			VarDecl v = new VarDecl("$elem" + ++implicitCount, ct.elemType());
			Expression body = feature(n, new ExpVariable(v.name(), v.type()));
			return new ExpCollect(collectType(ct, body.type(), true), src, new VarDeclList(List.of(v)), body);
		}
		return feature(n, src);
	}

	private static boolean hasFeature(MClass c, String name, boolean call) {
		return call ? c.operation(name) != null : c.attribute(name) != null || c.navigableEnd(name) != null;
	}

	private Expression feature(Node n, Expression src) {
		Expression result = featureOf(n, src);
		if (n.pre) {
			result.setIsPre();
		}
		return result;
	}

	private Expression featureOf(Node n, Expression src) {
		Type t = src.type();
		String name = n.text;
		if (n.typeArg != null) {
			Type target = type(n.typeArg);
			switch (name) {
				case "oclIsKindOf":
					return new ExpIsKindOf(src, target);
				case "oclIsTypeOf":
					return new ExpIsTypeOf(src, target);
				case "oclAsType":
					return new ExpAsType(src, target);
				default:
					throw n.error(name + " is a collection operation: use ->" + name);
			}
		}
		if (n.call && OBJECT_BOOLEAN_OPS.contains(name) && n.kids.size() == 1) {
			return new ExpStdOp(name, false, BasicType.BOOLEAN, new Expression[] { src });
		}
		if (t instanceof MClass c) {
			if (!n.call) {
				MAttribute a = c.attribute(name);
				if (a != null) {
					return new ExpAttrOp(a, src);
				}
				MNavigableElement dst = c.navigableEnd(name);
				if (dst != null) {
					MNavigableElement from = null;
					for (MAssociationEnd e : ((MAssociationEnd) dst).association().associationEnds()) {
						if (e != dst && c.isSubClassOf(e.cls())) {
							from = e;
						}
					}
					return new ExpNavigation(src, from, dst, new Expression[0]);
				}
			} else {
				MOperation op = c.operation(name);
				if (op != null) {
					Expression[] args = new Expression[n.kids.size()];
					args[0] = src;
					System.arraycopy(compileAll(n.kids, 1), 0, args, 1, args.length - 1);
					if (args.length - 1 != op.paramList().size()) {
						throw n.error("operation " + c.name() + "::" + name + " takes " + op.paramList().size() + " arguments");
					}
					return new ExpObjOp(op, args);
				}
			}
			throw n.error("class " + c.name() + " has no " + (n.call ? "operation " : "attribute or role ") + name);
		}
		if (n.call) {
			Expression[] args = new Expression[n.kids.size()];
			args[0] = src;
			System.arraycopy(compileAll(n.kids, 1), 0, args, 1, args.length - 1);
			Type result = basicOperation(t, name, args.length - 1);
			if (result != null) {
				return new ExpStdOp(name, false, result, args);
			}
		}
		throw n.error("no " + (n.call ? "operation " : "attribute ") + name + " on type " + t);
	}

	/** The result type of an operation of a basic type, or null. */
	private static Type basicOperation(Type t, String name, int argc) {
		if (t == BasicType.STRING) {
			// Only size, concat, toUpper, toLower and substring are typed for String here, so
			// other String operations of the OCL standard library, such as indexOf, toInteger or
			// toReal, end in the "no operation" error.
			switch (name + argc) {
				case "size0":
					return BasicType.INTEGER;
				case "concat1":
				case "toUpper0":
				case "toLower0":
				case "substring2":
					return BasicType.STRING;
				default:
					return null;
			}
		}
		if (isNumber(t)) {
			// div and mod are accepted here on a Real receiver as well, while OCL defines them
			// only on Integer and UnlimitedNatural; other numeric operations of the OCL library,
			// such as toString, get null here and so end in an error.
			switch (name + argc) {
				case "abs0":
					return t;
				case "floor0":
				case "round0":
				case "div1":
				case "mod1":
					return BasicType.INTEGER;
				case "max1":
				case "min1":
					return t;
				default:
					return null;
			}
		}
		return null;
	}

	private static CollectionType collectType(CollectionType src, Type body, boolean flatten) {
		if (flatten && isCollection(body)) {
			body = ((CollectionType) body).elemType();
		}
		return new CollectionType(src.isOrdered() ? "Sequence" : "Bag", body);
	}

	private Expression arrow(Node n) {
		Expression src = compile(n.kids.get(0));
		if (!isCollection(src.type())) {
			src = new ExpObjAsSet(src);
		}
		CollectionType ct = (CollectionType) src.type();
		Type elem = ct.elemType();
		String name = n.text;
		if (n.typeArg != null) {
			Type target = type(n.typeArg);
			if (name.equals("selectByKind")) {
				return new ExpSelectByKind(src, target);
			}
			if (name.equals("selectByType")) {
				return new ExpSelectByType(src, target);
			}
			throw n.error(name + " is not a collection operation");
		}
		Expression[] args = new Expression[n.kids.size()];
		args[0] = src;
		System.arraycopy(compileAll(n.kids, 1), 0, args, 1, args.length - 1);
		int argc = args.length - 1;
		Type result = null;
		// Only the operations in these lists are typed, so OCL collection operations such as
		// product, reverse or subSequence are reported here as unknown.
		if (Set.of("size0", "count1", "indexOf1").contains(name + argc)) {
			result = BasicType.INTEGER;
		} else if (Set.of("isEmpty0", "notEmpty0", "includes1", "excludes1", "includesAll1", "excludesAll1").contains(name + argc)) {
			result = BasicType.BOOLEAN;
		} else if (SAME_TYPE_OPS.contains(name) && argc == 1) {
			result = ct;
		} else if (Set.of("sum0", "max0", "min0", "first0", "last0", "at1").contains(name + argc)) {
			result = elem;
		} else if (argc == 0 && name.startsWith("as") && COLLECTION_KIND_OF.containsKey(name)) {
			result = new CollectionType(COLLECTION_KIND_OF.get(name), elem);
		} else if (name.equals("flatten") && argc == 0) {
			result = new CollectionType(ct.kind(), isCollection(elem) ? ((CollectionType) elem).elemType() : elem);
		}
		if (result == null) {
			throw n.error("unknown collection operation " + name + " with " + argc + " arguments");
		}
		return new ExpStdOp(name, false, result, args);
	}

	private static final Map<String, String> COLLECTION_KIND_OF = new LinkedHashMap<>();
	static {
		COLLECTION_KIND_OF.put("asSet", "Set");
		COLLECTION_KIND_OF.put("asBag", "Bag");
		COLLECTION_KIND_OF.put("asSequence", "Sequence");
		COLLECTION_KIND_OF.put("asOrderedSet", "OrderedSet");
	}

	/** Declares the iterator variables (or one implicit variable) of an iterator node. */
	private List<VarDecl> declare(Node n, Type elem, int count) {
		List<VarDecl> vars = new ArrayList<>();
		for (int i = 0; i < count; i++) {
			Node t = n.varTypes.get(i);
			vars.add(new VarDecl(n.varNames.get(i), t == null ? elem : type(t)));
		}
		if (vars.isEmpty()) {
			vars.add(new VarDecl("$elem" + ++implicitCount, elem));
			implicit.add(vars.get(0));
		}
		scope.addAll(vars);
		return vars;
	}

	private void undeclare(List<VarDecl> vars) {
		scope.removeAll(vars);
		implicit.removeAll(vars);
	}

	private Expression iterator(Node n) {
		Expression src = compile(n.kids.get(0));
		if (!isCollection(src.type())) {
			src = new ExpObjAsSet(src);
		}
		CollectionType ct = (CollectionType) src.type();
		String name = n.text;
		if (n.varNames.size() > 1 && !name.equals("forAll") && !name.equals("exists")) {
			throw n.error(name + " takes one iterator variable");
		}
		List<VarDecl> vars = declare(n, ct.elemType(), n.varNames.size());
		Expression body = compile(n.kids.get(1));
		undeclare(vars);
		VarDeclList decls = new VarDeclList(vars);
		if (Set.of("select", "reject", "forAll", "exists", "any", "one").contains(name)) {
			requireBoolean(n.kids.get(1), body);
		}
		switch (name) {
			case "select":
				return new ExpSelect(ct, src, decls, body);
			case "reject":
				return new ExpReject(ct, src, decls, body);
			case "collect":
				return new ExpCollect(collectType(ct, body.type(), true), src, decls, body);
			case "collectNested":
				return new ExpCollectNested(collectType(ct, body.type(), false), src, decls, body);
			case "forAll":
				return new ExpForAll(BasicType.BOOLEAN, src, decls, body);
			case "exists":
				return new ExpExists(BasicType.BOOLEAN, src, decls, body);
			case "one":
				return new ExpOne(BasicType.BOOLEAN, src, decls, body);
			case "isUnique":
				return new ExpIsUnique(BasicType.BOOLEAN, src, decls, body);
			case "any":
				return new ExpAny(ct.elemType(), src, decls, body);
			case "sortedBy":
				return new ExpSortedBy(new CollectionType(ct.kind().equals("OrderedSet") ? "OrderedSet" : "Sequence", ct.elemType()), src, decls, body);
			default:
				return new ExpClosure(new CollectionType(ct.isOrdered() ? "OrderedSet" : "Set", ct.elemType()), src, decls, body);
		}
	}

	private Expression iterate(Node n) {
		Expression src = compile(n.kids.get(0));
		if (!isCollection(src.type())) {
			src = new ExpObjAsSet(src);
		}
		Type accType = type(n.varTypes.get(1));
		Expression init = compile(n.kids.get(1));
		Node elemType = n.varTypes.get(0);
		VarDecl v = new VarDecl(n.varNames.get(0), elemType == null ? ((CollectionType) src.type()).elemType() : type(elemType));
		VarDecl acc = new VarDecl(n.varNames.get(1), accType);
		scope.add(v);
		scope.add(acc);
		Expression body = compile(n.kids.get(2));
		scope.remove(acc);
		scope.remove(v);
		return new ExpIterate(src, new VarDeclList(List.of(v)), new VarInitializer(acc, init), body);
	}

	private Expression operator(Node n) {
		Expression[] args = compileAll(n.kids, 0);
		String op = n.text;
		Type a = args[0].type();
		Type result;
		if (args.length == 1) {
			if (op.equals("not")) {
				requireBoolean(n.kids.get(0), args[0]);
				result = BasicType.BOOLEAN;
			} else if (isNumber(a)) {
				result = a;
			} else {
				throw n.error("unary - needs a number, found " + a);
			}
			return new ExpStdOp(op, true, result, args);
		}
		Type b = args[1].type();
		switch (op) {
			case "and":
			case "or":
			case "xor":
			case "implies":
				requireBoolean(n.kids.get(0), args[0]);
				requireBoolean(n.kids.get(1), args[1]);
				result = BasicType.BOOLEAN;
				break;
			case "=":
			case "<>":
				result = BasicType.BOOLEAN;
				break;
			case "<":
			case ">":
			case "<=":
			case ">=":
				if (!(isNumber(a) && isNumber(b)) && !(a == BasicType.STRING && b == BasicType.STRING)) {
					throw n.error("cannot compare " + a + " and " + b + " with " + op);
				}
				result = BasicType.BOOLEAN;
				break;
			default:
				if (op.equals("-") && isCollection(a) && isCollection(b)) {
					result = a;
				} else if (op.equals("+") && a == BasicType.STRING && b == BasicType.STRING) {
					result = BasicType.STRING;
				} else if (isNumber(a) && isNumber(b)) {
					result = op.equals("/") || a == BasicType.REAL || b == BasicType.REAL ? BasicType.REAL : BasicType.INTEGER;
				} else {
					throw n.error("operator " + op + " cannot take " + a + " and " + b);
				}
		}
		return new ExpStdOp(op, true, result, args);
	}

	private Expression collection(Node n) {
		List<Expression> elems = new ArrayList<>();
		Type elem = null;
		for (Node k : n.kids) {
			Expression e;
			if (k.kind.equals("range")) {
				e = new ExpRange(compile(k.kids.get(0)), compile(k.kids.get(1)));
				if (((ExpRange) e).getStart().type() != BasicType.INTEGER || ((ExpRange) e).getEnd().type() != BasicType.INTEGER) {
					throw k.error("a range needs Integer bounds");
				}
			} else {
				e = compile(k);
			}
			elem = common(elem, e.type());
			elems.add(e);
		}
		if (elem == null) {
			elem = BasicType.VOID;
		}
		Expression[] arr = elems.toArray(new Expression[0]);
		switch (n.text) {
			case "Set":
				return new ExpSetLiteral(elem, arr);
			case "Bag":
				return new ExpBagLiteral(elem, arr);
			case "Sequence":
				return new ExpSequenceLiteral(elem, arr);
			case "OrderedSet":
				return new ExpOrderedSetLiteral(elem, arr);
			default:
				throw n.error("a collection literal needs a concrete kind, not " + n.text);
		}
	}
}
