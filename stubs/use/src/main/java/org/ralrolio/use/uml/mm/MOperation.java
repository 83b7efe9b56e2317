// Part of the USE stand-in (stubs/use): only what the project's code calls.
package org.ralrolio.use.uml.mm;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.ralrolio.use.uml.ocl.expr.Expression;
import org.ralrolio.use.uml.ocl.expr.VarDeclList;
import org.ralrolio.use.uml.ocl.type.Type;

/**
 * An operation of a class: parameters, an optional result type, an optional OCL body
 * (a query) and pre and post conditions.
 */
public class MOperation implements MModelElement {

	private final String name;
	private final VarDeclList params;
	private final Type resultType;
	private MClass cls;
	private Expression expression;
	private final List<MPrePostCondition> preConditions = new ArrayList<>();
	private final List<MPrePostCondition> postConditions = new ArrayList<>();
	private final Map<String, MElementAnnotation> annotations = new LinkedHashMap<>();

	public MOperation(String name, VarDeclList params, Type resultType) {
		this.name = name;
		this.params = params;
		this.resultType = resultType;
	}

	public String name() {
		return name;
	}

	public MClass cls() {
		return cls;
	}

	void setClass(MClass cls) {
		this.cls = cls;
	}

	public VarDeclList paramList() {
		return params;
	}

	public boolean hasResultType() {
		return resultType != null;
	}

	public Type resultType() {
		return resultType;
	}

	public boolean hasExpression() {
		return expression != null;
	}

	public Expression expression() {
		return expression;
	}

	public void setExpression(Expression expression) {
		this.expression = expression;
	}

	public List<MPrePostCondition> preConditions() {
		return preConditions;
	}

	public List<MPrePostCondition> postConditions() {
		return postConditions;
	}

	public void addPrePostCondition(MPrePostCondition condition) {
		(condition.isPre() ? preConditions : postConditions).add(condition);
	}

	public void addAnnotation(MElementAnnotation annotation) {
		annotations.put(annotation.getName(), annotation);
	}

	public Iterable<MElementAnnotation> getAnnotations() {
		return annotations.values();
	}

	/** The value under <code>key</code> of the annotation of that name, or null. */
	public String getAnnotationValue(String annotationName, String key) {
		MElementAnnotation a = annotations.get(annotationName);
		return a == null ? null : a.getAnnotationValue(key);
	}

	/** The signature as in a specification, e.g. <code>deposit(amount : Integer) : Integer</code>. */
	public String signature() {
		List<String> ps = new ArrayList<>();
		params.forEach(p -> ps.add(p.name() + " : " + p.type()));
		return name + "(" + String.join(", ", ps) + ")" + (resultType == null ? "" : " : " + resultType);
	}

	public String toString() {
		return signature();
	}
}
