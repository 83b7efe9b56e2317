// Part of the USE stand-in (stubs/use): only what the project's code calls.
package org.ralrolio.use.uml.ocl.expr;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.ralrolio.use.uml.mm.MAssociationEnd;
import org.ralrolio.use.uml.mm.MClass;
import org.ralrolio.use.uml.mm.MOperation;
import org.ralrolio.use.uml.ocl.type.BasicType;
import org.ralrolio.use.uml.ocl.type.CollectionType;
import org.ralrolio.use.uml.ocl.type.EnumType;
import org.ralrolio.use.uml.ocl.type.Type;
import org.ralrolio.use.uml.ocl.value.BooleanValue;
import org.ralrolio.use.uml.ocl.value.CollectionValue;
import org.ralrolio.use.uml.ocl.value.EnumValue;
import org.ralrolio.use.uml.ocl.value.IntegerValue;
import org.ralrolio.use.uml.ocl.value.ObjectValue;
import org.ralrolio.use.uml.ocl.value.RealValue;
import org.ralrolio.use.uml.ocl.value.StringValue;
import org.ralrolio.use.uml.ocl.value.UndefinedValue;
import org.ralrolio.use.uml.ocl.value.Value;
import org.ralrolio.use.uml.sys.MObject;
import org.ralrolio.use.uml.sys.MSystemState;

/**
 * Evaluates an expression over a system state. As in OCL, an error during evaluation (an
 * attribute read on the undefined value, a division by zero, ...) gives the undefined value.
 */
public class Evaluator implements ExpressionVisitor {

	/** Raised inside the evaluation where OCL yields the undefined value. */
	private static class Undefined extends RuntimeException {
		Undefined() {
			super(null, null, false, false);
		}
	}

	private final MSystemState state;
	private final Deque<Map<String, Value>> frames = new ArrayDeque<>();
	private Value result;

	public Evaluator(MSystemState state) {
		this.state = state;
	}

	/** Evaluates <code>exp</code> with the given variables, e.g. <code>self</code>. */
	public Value eval(Expression exp, Map<String, Value> variables) {
		frames.push(new HashMap<>(variables));
		try {
			return value(exp);
		} finally {
			frames.pop();
		}
	}

	private Value value(Expression exp) {
		try {
			exp.processWithVisitor(this);
			return result;
		} catch (Undefined | ArithmeticException | IndexOutOfBoundsException e) {
			return new UndefinedValue(exp.type());
		}
	}

	/** The value of a sub-expression that must be defined for the enclosing one to be. */
	private Value defined(Expression exp) {
		Value v = value(exp);
		if (v.isUndefined()) {
			throw new Undefined();
		}
		return v;
	}

	private MObject object(Expression exp) {
		return ((ObjectValue) defined(exp)).value();
	}

	private List<Value> elements(Expression exp) {
		return ((CollectionValue) defined(exp)).elements();
	}

	private static CollectionValue coll(Type type, List<? extends Value> elems) {
		return new CollectionValue((CollectionType) type, elems);
	}

	private static Value objectValue(MObject o) {
		return new ObjectValue(o);
	}

	private Value withVars(List<String> names, List<Value> values, Expression body) {
		Map<String, Value> frame = new HashMap<>(frames.peek());
		for (int i = 0; i < names.size(); i++) {
			frame.put(names.get(i), values.get(i));
		}
		frames.push(frame);
		try {
			return value(body);
		} finally {
			frames.pop();
		}
	}

	private Value iterBody(ExpQuery exp, Value elem) {
		return withVars(List.of(exp.getVariableDeclarations().varDecl(0).name()), List.of(elem), exp.getQueryExpression());
	}

	private boolean test(ExpQuery exp, Value elem) {
		Value v = iterBody(exp, elem);
		if (v.isUndefined()) {
			throw new Undefined();
		}
		return ((BooleanValue) v).value();
	}

	public void visitAllInstances(ExpAllInstances exp) {
		List<Value> objects = new ArrayList<>();
		state.objectsOfClassAndSubClasses(exp.getSourceType()).forEach(o -> objects.add(objectValue(o)));
		result = coll(exp.type(), objects);
	}

	public void visitAny(ExpAny exp) {
		Value found = new UndefinedValue(exp.type());
		for (Value e : elements(exp.getRangeExpression())) {
			if (test(exp, e)) {
				found = e;
				break;
			}
		}
		result = found;
	}

	private boolean isKind(Value v, Type t) {
		if (v instanceof ObjectValue o && t instanceof MClass c) {
			return o.value().cls().isSubClassOf(c);
		}
		return v.type().conformsTo(t);
	}

	public void visitAsType(ExpAsType exp) {
		Value v = value(exp.getSourceExpr());
		result = v.isUndefined() || isKind(v, exp.getTargetType()) ? v : new UndefinedValue(exp.type());
	}

	public void visitAttrOp(ExpAttrOp exp) {
		result = object(exp.objExp()).state(state).attributeValue(exp.attr().name());
	}

	private void literal(ExpCollectionLiteral exp) {
		List<Value> elems = new ArrayList<>();
		for (Expression e : exp.getElemExpr()) {
			if (e instanceof ExpRange r) {
				int end = ((IntegerValue) defined(r.getEnd())).value();
				for (int i = ((IntegerValue) defined(r.getStart())).value(); i <= end; i++) {
					elems.add(new IntegerValue(i));
				}
			} else {
				elems.add(value(e));
			}
		}
		result = coll(exp.type(), elems);
	}

	public void visitBagLiteral(ExpBagLiteral exp) {
		literal(exp);
	}

	private void collect(ExpQuery exp, boolean flatten) {
		List<Value> out = new ArrayList<>();
		for (Value e : elements(exp.getRangeExpression())) {
			Value v = iterBody(exp, e);
			if (flatten && v instanceof CollectionValue c) {
				out.addAll(c.elements());
			} else {
				out.add(v);
			}
		}
		result = coll(exp.type(), out);
	}

	public void visitCollect(ExpCollect exp) {
		collect(exp, true);
	}

	public void visitCollectNested(ExpCollectNested exp) {
		collect(exp, false);
	}

	public void visitConstBoolean(ExpConstBoolean exp) {
		result = BooleanValue.get(exp.value());
	}

	public void visitConstEnum(ExpConstEnum exp) {
		result = new EnumValue((EnumType) exp.type(), exp.value());
	}

	public void visitConstInteger(ExpConstInteger exp) {
		result = new IntegerValue(exp.value());
	}

	public void visitConstReal(ExpConstReal exp) {
		result = new RealValue(exp.value());
	}

	public void visitConstString(ExpConstString exp) {
		result = new StringValue(exp.value());
	}

	public void visitEmptyCollection(ExpEmptyCollection exp) {
		result = coll(exp.type(), List.of());
	}

	public void visitExists(ExpExists exp) {
		result = BooleanValue.get(count(exp, exp.getVariableDeclarations().size(), true) > 0);
	}

	public void visitForAll(ExpForAll exp) {
		result = BooleanValue.get(count(exp, exp.getVariableDeclarations().size(), false) == 0);
	}

	/** How many tuples of elements make the body true (or, with <code>wanted</code> false, false). */
	private int count(ExpQuery exp, int vars, boolean wanted) {
		List<Value> elems = elements(exp.getRangeExpression());
		List<String> names = new ArrayList<>();
		exp.getVariableDeclarations().forEach(v -> names.add(v.name()));
		int n = 0;
		int[] idx = new int[vars];
		while (!elems.isEmpty()) {
			List<Value> tuple = new ArrayList<>();
			for (int i : idx) {
				tuple.add(elems.get(i));
			}
			Value v = withVars(names, tuple, exp.getQueryExpression());
			if (v.isUndefined()) {
				throw new Undefined();
			}
			if (((BooleanValue) v).value() == wanted) {
				n++;
			}
			int k = vars - 1;
			while (k >= 0 && ++idx[k] == elems.size()) {
				idx[k--] = 0;
			}
			if (k < 0) {
				break;
			}
		}
		return n;
	}

	public void visitIf(ExpIf exp) {
		result = ((BooleanValue) defined(exp.getCondition())).value() ? value(exp.getThenExpression()) : value(exp.getElseExpression());
	}

	public void visitIsKindOf(ExpIsKindOf exp) {
		result = BooleanValue.get(isKind(defined(exp.getSourceExpr()), exp.getTargetType()));
	}

	public void visitIsTypeOf(ExpIsTypeOf exp) {
		Value v = defined(exp.getSourceExpr());
		result = BooleanValue.get(v instanceof ObjectValue o ? o.value().cls() == exp.getTargetType() : v.type().equals(exp.getTargetType()));
	}

	public void visitIsUnique(ExpIsUnique exp) {
		Set<Value> seen = new LinkedHashSet<>();
		boolean unique = true;
		for (Value e : elements(exp.getRangeExpression())) {
			unique &= seen.add(iterBody(exp, e));
		}
		result = BooleanValue.get(unique);
	}

	public void visitIterate(ExpIterate exp) {
		VarInitializer accu = exp.getAccuInitializer();
		Value acc = value(accu.initExpr());
		String v = exp.getVariableDeclarations().varDecl(0).name();
		for (Value e : elements(exp.getRangeExpression())) {
			acc = withVars(List.of(v, accu.getVarDecl().name()), List.of(e, acc), exp.getQueryExpression());
		}
		result = acc;
	}

	public void visitLet(ExpLet exp) {
		result = withVars(List.of(exp.getVarname()), List.of(value(exp.getVarExpression())), exp.getInExpression());
	}

	public void visitNavigation(ExpNavigation exp) {
		Value src = value(exp.getObjectExpression());
		List<Value> linked = new ArrayList<>();
		if (!src.isUndefined()) {
			MObject o = ((ObjectValue) src).value();
			o.getNavigableObjects(state, exp.getSource(), exp.getDestination(), null).forEach(l -> linked.add(objectValue(l)));
		}
		if (exp.getDestination().isCollection()) {
			result = coll(exp.type(), linked);
		} else {
			result = linked.isEmpty() ? new UndefinedValue(exp.type()) : linked.get(0);
		}
	}

	public void visitNavigationClassifierSource(ExpNavigationClassifierSource exp) {
		throw new Undefined();
	}

	public void visitObjAsSet(ExpObjAsSet exp) {
		Value v = value(exp.getObjectExpression());
		result = coll(exp.type(), v.isUndefined() ? List.of() : List.of(v));
	}

	public void visitObjOp(ExpObjOp exp) {
		MObject self = object(exp.getArguments()[0]);
		MOperation op = self.cls().operation(exp.getOperation().name());
		if (op == null || !op.hasExpression() || frames.size() > 200) {
			throw new Undefined();
		}
		Map<String, Value> frame = new HashMap<>();
		frame.put("self", objectValue(self));
		for (int i = 0; i < op.paramList().size(); i++) {
			frame.put(op.paramList().varDecl(i).name(), value(exp.getArguments()[i + 1]));
		}
		frames.push(frame);
		try {
			result = value(op.expression());
		} finally {
			frames.pop();
		}
	}

	public void visitObjRef(ExpObjRef exp) {
		MObject o = state.objectByName(exp.objectName());
		if (o == null) {
			throw new Undefined();
		}
		result = objectValue(o);
	}

	public void visitOne(ExpOne exp) {
		result = BooleanValue.get(count(exp, 1, true) == 1);
	}

	public void visitOrderedSetLiteral(ExpOrderedSetLiteral exp) {
		literal(exp);
	}

	public void visitReject(ExpReject exp) {
		select(exp, false);
	}

	private void select(ExpQuery exp, boolean keep) {
		List<Value> out = new ArrayList<>();
		for (Value e : elements(exp.getRangeExpression())) {
			if (test(exp, e) == keep) {
				out.add(e);
			}
		}
		result = coll(exp.type(), out);
	}

	public void visitWithValue(ExpressionWithValue exp) {
		result = (Value) exp.getValue();
	}

	public void visitSelect(ExpSelect exp) {
		select(exp, true);
	}

	public void visitSequenceLiteral(ExpSequenceLiteral exp) {
		literal(exp);
	}

	public void visitSetLiteral(ExpSetLiteral exp) {
		literal(exp);
	}

	public void visitSortedBy(ExpSortedBy exp) {
		List<Value> elems = new ArrayList<>(elements(exp.getRangeExpression()));
		Map<Value, Value> keys = new HashMap<>();
		for (Value e : elems) {
			keys.put(e, iterBody(exp, e));
		}
		elems.sort(Comparator.comparing(keys::get));
		result = coll(exp.type(), elems);
	}

	public void visitStdOp(ExpStdOp exp) {
		result = StdOperations.apply(this, exp);
	}

	/** For {@link StdOperations}: the value of an argument. */
	Value arg(Expression e) {
		return value(e);
	}

	/** For {@link StdOperations}: the value of an argument that must be defined. */
	Value definedArg(Expression e) {
		return defined(e);
	}

	static RuntimeException undefined() {
		return new Undefined();
	}

	/**
	 * USE evaluates tuple literals into tuple values, but here the thrown exception makes value()
	 * return the undefined value of the literal's type.
	 */
	public void visitTupleLiteral(ExpTupleLiteral exp) {
		throw new Undefined();
	}

	/**
	 * Reading a tuple part is likewise undefined in this stub, unlike USE, which returns that
	 * part's value.
	 */
	public void visitTupleSelectOp(ExpTupleSelectOp exp) {
		throw new Undefined();
	}

	public void visitUndefined(ExpUndefined exp) {
		result = new UndefinedValue(exp.type());
	}

	public void visitVariable(ExpVariable exp) {
		Value v = frames.peek().get(exp.getVarname());
		if (v == null) {
			throw new Undefined();
		}
		result = v;
	}

	public void visitClosure(ExpClosure exp) {
		Set<Value> all = new LinkedHashSet<>();
		List<Value> todo = new ArrayList<>(elements(exp.getRangeExpression()));
		while (!todo.isEmpty()) {
			Value v = iterBody(exp, todo.remove(0));
			for (Value n : v instanceof CollectionValue c ? c.elements() : v.isUndefined() ? List.<Value>of() : List.of(v)) {
				if (all.add(n)) {
					todo.add(n);
				}
			}
		}
		result = coll(exp.type(), new ArrayList<>(all));
	}

	/**
	 * USE answers oclInState from the object's current protocol state machine state, but this stub
	 * yields the undefined value whenever it is reached through value().
	 */
	public void visitOclInState(ExpOclInState exp) {
		throw new Undefined();
	}

	public void visitVarDeclList(VarDeclList varDeclList) {
	}

	public void visitVarDecl(VarDecl varDecl) {
	}

	public void visitObjectByUseId(ExpObjectByUseId exp) {
		throw new Undefined();
	}

	public void visitConstUnlimitedNatural(ExpConstUnlimitedNatural exp) {
		result = new IntegerValue(exp.value());
	}

	public void visitSelectByKind(ExpSelectByKind exp) {
		List<Value> out = new ArrayList<>();
		for (Value e : elements(exp.getSourceExpression())) {
			boolean exact = e instanceof ObjectValue o ? o.value().cls() == exp.getTargetType() : e.type().equals(exp.getTargetType());
			if (exp instanceof ExpSelectByType ? exact : isKind(e, exp.getTargetType())) {
				out.add(e);
			}
		}
		result = coll(exp.type(), out);
	}

	public void visitExpSelectByType(ExpSelectByType exp) {
		visitSelectByKind(exp);
	}

	public void visitRange(ExpRange exp) {
		throw new Undefined();
	}
}
