// Part of the USE stand-in (stubs/use): only what the project's code calls.
package org.ralrolio.use.uml.ocl.expr;

import java.util.ArrayList;
import java.util.List;

import org.ralrolio.use.uml.ocl.type.BasicType;
import org.ralrolio.use.uml.ocl.type.CollectionType;
import org.ralrolio.use.uml.ocl.value.BooleanValue;
import org.ralrolio.use.uml.ocl.value.CollectionValue;
import org.ralrolio.use.uml.ocl.value.IntegerValue;
import org.ralrolio.use.uml.ocl.value.RealValue;
import org.ralrolio.use.uml.ocl.value.StringValue;
import org.ralrolio.use.uml.ocl.value.UndefinedValue;
import org.ralrolio.use.uml.ocl.value.Value;

/**
 * The standard operations for {@link Evaluator}: operators, operations of the basic types and
 * of every value, and collection operations.
 */
final class StdOperations {

	private StdOperations() {
	}

	private static Boolean bool(Value v) {
		return v.isUndefined() ? null : ((BooleanValue) v).value();
	}

	private static Value bool(Boolean b, ExpStdOp exp) {
		return b == null ? new UndefinedValue(exp.type()) : BooleanValue.get(b);
	}

	private static boolean isNumber(Value v) {
		return v instanceof IntegerValue || v instanceof RealValue;
	}

	private static double real(Value v) {
		return v instanceof IntegerValue i ? i.value() : ((RealValue) v).value();
	}

	private static int integer(Value v) {
		return ((IntegerValue) v).value();
	}

	private static Value number(double d, ExpStdOp exp) {
		return exp.type() == BasicType.INTEGER ? new IntegerValue((int) d) : new RealValue(d);
	}

	private static boolean same(Value a, Value b) {
		return isNumber(a) && isNumber(b) ? real(a) == real(b) : a.equals(b);
	}

	private static int compare(Value a, Value b) {
		return isNumber(a) ? Double.compare(real(a), real(b)) : ((StringValue) a).value().compareTo(((StringValue) b).value());
	}

	static Value apply(Evaluator ev, ExpStdOp exp) {
		String op = exp.opname();
		Expression[] args = exp.args();
		if (exp.getOperation().isInfixOrPrefix()) {
			switch (op) {
				case "and": {
					Boolean a = bool(ev.arg(args[0]));
					Boolean b = bool(ev.arg(args[1]));
					return bool(Boolean.FALSE.equals(a) || Boolean.FALSE.equals(b) ? Boolean.FALSE : a == null || b == null ? null : Boolean.TRUE, exp);
				}
				case "or": {
					Boolean a = bool(ev.arg(args[0]));
					Boolean b = bool(ev.arg(args[1]));
					return bool(Boolean.TRUE.equals(a) || Boolean.TRUE.equals(b) ? Boolean.TRUE : a == null || b == null ? null : Boolean.FALSE, exp);
				}
				case "implies": {
					Boolean a = bool(ev.arg(args[0]));
					Boolean b = bool(ev.arg(args[1]));
					return bool(Boolean.FALSE.equals(a) || Boolean.TRUE.equals(b) ? Boolean.TRUE : a == null || b == null ? null : Boolean.FALSE, exp);
				}
				case "xor": {
					Boolean a = bool(ev.arg(args[0]));
					Boolean b = bool(ev.arg(args[1]));
					return bool(a == null || b == null ? null : a ^ b, exp);
				}
				case "not": {
					Boolean a = bool(ev.arg(args[0]));
					return bool(a == null ? null : !a, exp);
				}
				case "=":
					return BooleanValue.get(same(ev.arg(args[0]), ev.arg(args[1])));
				case "<>":
					return BooleanValue.get(!same(ev.arg(args[0]), ev.arg(args[1])));
				default:
					break;
			}
			Value a = ev.definedArg(args[0]);
			if (args.length == 1) {
				return number(-real(a), exp);
			}
			Value b = ev.definedArg(args[1]);
			switch (op) {
				case "<":
					return BooleanValue.get(compare(a, b) < 0);
				case ">":
					return BooleanValue.get(compare(a, b) > 0);
				case "<=":
					return BooleanValue.get(compare(a, b) <= 0);
				case ">=":
					return BooleanValue.get(compare(a, b) >= 0);
				case "+":
					return a instanceof StringValue s ? new StringValue(s.value() + ((StringValue) b).value()) : number(real(a) + real(b), exp);
				case "-":
					if (a instanceof CollectionValue c) {
						List<Value> rest = new ArrayList<>(c.elements());
						rest.removeAll(((CollectionValue) b).elements());
						return new CollectionValue((CollectionType) exp.type(), rest);
					}
					return number(real(a) - real(b), exp);
				case "*":
					return number(real(a) * real(b), exp);
				default:
					if (real(b) == 0) {
						throw Evaluator.undefined();
					}
					return new RealValue(real(a) / real(b));
			}
		}
		switch (op) {
			case "oclIsUndefined":
			case "isUndefined":
				return BooleanValue.get(ev.arg(args[0]).isUndefined());
			case "isDefined":
				return BooleanValue.get(!ev.arg(args[0]).isUndefined());
			case "oclIsInvalid":
				// In this stub, oclIsInvalid always gives false and never evaluates its argument.
				// The OCL standard makes it true when the argument is invalid.
				return BooleanValue.FALSE;
			default:
				break;
		}
		Value src = ev.definedArg(args[0]);
		List<Value> values = new ArrayList<>();
		for (int i = 1; i < args.length; i++) {
			values.add(op.equals("including") || op.equals("excluding") || op.equals("includes") || op.equals("excludes")
					|| op.equals("count") || op.equals("append") || op.equals("prepend") || op.equals("indexOf")
					? ev.arg(args[i]) : ev.definedArg(args[i]));
		}
		if (src instanceof CollectionValue c) {
			return collection(c, op, values, exp);
		}
		if (src instanceof StringValue s) {
			switch (op) {
				case "size":
					return new IntegerValue(s.value().length());
				case "concat":
					return new StringValue(s.value() + ((StringValue) values.get(0)).value());
				case "toUpper":
					return new StringValue(s.value().toUpperCase());
				case "toLower":
					return new StringValue(s.value().toLowerCase());
				case "substring":
					return new StringValue(s.value().substring(integer(values.get(0)) - 1, integer(values.get(1))));
				default:
					break;
			}
		}
		switch (op) {
			case "abs":
				return number(Math.abs(real(src)), exp);
			case "floor":
				return new IntegerValue((int) Math.floor(real(src)));
			case "round":
				return new IntegerValue((int) Math.round(real(src)));
			case "max":
				return number(Math.max(real(src), real(values.get(0))), exp);
			case "min":
				return number(Math.min(real(src), real(values.get(0))), exp);
			case "div":
				return new IntegerValue(Math.floorDiv(integer(src), integer(values.get(0))));
			case "mod":
				return new IntegerValue(Math.floorMod(integer(src), integer(values.get(0))));
			default:
				// oclIsNew needs the state before an operation call, which a single state has not
				throw Evaluator.undefined();
		}
	}

	private static Value collection(CollectionValue c, String op, List<Value> values, ExpStdOp exp) {
		List<Value> elems = c.elements();
		Value arg = values.isEmpty() ? null : values.get(0);
		List<Value> out = new ArrayList<>(elems);
		switch (op) {
			case "size":
				return new IntegerValue(elems.size());
			case "isEmpty":
				return BooleanValue.get(elems.isEmpty());
			case "notEmpty":
				return BooleanValue.get(!elems.isEmpty());
			case "includes":
				return BooleanValue.get(elems.contains(arg));
			case "excludes":
				return BooleanValue.get(!elems.contains(arg));
			case "includesAll":
				return BooleanValue.get(elems.containsAll(((CollectionValue) arg).elements()));
			case "excludesAll":
				return BooleanValue.get(((CollectionValue) arg).elements().stream().noneMatch(elems::contains));
			case "count":
				return new IntegerValue((int) elems.stream().filter(e -> e.equals(arg)).count());
			case "indexOf":
				return new IntegerValue(elems.indexOf(arg) + 1);
			case "sum": {
				double sum = 0;
				for (Value e : elems) {
					sum += real(e);
				}
				return number(sum, exp);
			}
			case "max":
			case "min": {
				Value best = null;
				for (Value e : elems) {
					if (best == null || (op.equals("max") ? compare(e, best) > 0 : compare(e, best) < 0)) {
						best = e;
					}
				}
				return best == null ? new UndefinedValue(exp.type()) : best;
			}
			case "first":
				return elems.get(0);
			case "last":
				return elems.get(elems.size() - 1);
			case "at":
				return elems.get(integer(arg) - 1);
			case "including":
			case "append":
				out.add(arg);
				break;
			case "prepend":
				out.add(0, arg);
				break;
			case "excluding":
				out.removeIf(e -> e.equals(arg));
				break;
			case "union":
				out.addAll(((CollectionValue) arg).elements());
				break;
			case "intersection":
				out.retainAll(((CollectionValue) arg).elements());
				break;
			case "symmetricDifference": {
				List<Value> other = ((CollectionValue) arg).elements();
				out.removeAll(other);
				for (Value e : other) {
					if (!elems.contains(e)) {
						out.add(e);
					}
				}
				break;
			}
			case "flatten":
				out.clear();
				for (Value e : elems) {
					if (e instanceof CollectionValue inner) {
						out.addAll(inner.elements());
					} else {
						out.add(e);
					}
				}
				break;
			default:
				// asSet, asBag, asSequence, asOrderedSet: the result type says the kind
				break;
		}
		return new CollectionValue((CollectionType) exp.type(), out);
	}
}
