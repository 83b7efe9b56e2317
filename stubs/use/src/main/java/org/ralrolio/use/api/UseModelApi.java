// Part of the USE stand-in (stubs/use): only what the project's code calls.
package org.ralrolio.use.api;

import java.util.ArrayList;
import java.util.List;

import org.ralrolio.use.parser.use.USECompiler;
import org.ralrolio.use.uml.mm.MAssociation;
import org.ralrolio.use.uml.mm.MAssociationEnd;
import org.ralrolio.use.uml.mm.MAttribute;
import org.ralrolio.use.uml.mm.MClass;
import org.ralrolio.use.uml.mm.MModel;
import org.ralrolio.use.uml.mm.MMultiplicity;
import org.ralrolio.use.uml.mm.MOperation;
import org.ralrolio.use.uml.mm.ModelFactory;
import org.ralrolio.use.uml.ocl.expr.VarDecl;
import org.ralrolio.use.uml.ocl.expr.VarDeclList;
import org.ralrolio.use.uml.ocl.type.EnumType;

/**
 * Builds a model element by element, naming classes and types by their names.
 */
public class UseModelApi {

	private final MModel model;

	public UseModelApi(String modelName) {
		model = new ModelFactory().createModel(modelName);
	}

	public MModel getModel() {
		return model;
	}

	private MClass cls(String name) {
		MClass c = model.getClass(name);
		if (c == null) {
			throw new IllegalArgumentException("unknown class " + name);
		}
		return c;
	}

	public MClass createClass(String name, boolean isAbstract) {
		MClass c = new MClass(name, isAbstract);
		model.addClass(c);
		return c;
	}

	public EnumType createEnumeration(String name, String[] literals) {
		EnumType e = new EnumType(name, List.of(literals));
		model.addEnumType(e);
		return e;
	}

	public MAttribute createAttribute(String ownerClass, String attrName, String typeName) {
		MAttribute a = new MAttribute(attrName, USECompiler.compileType(model, typeName));
		cls(ownerClass).addAttribute(a);
		return a;
	}

	/** @param params each parameter as <code>{name, type}</code> */
	public MOperation createOperation(String ownerClass, String opName, String[][] params, String resultType) {
		List<VarDecl> decls = new ArrayList<>();
		for (String[] p : params) {
			decls.add(new VarDecl(p[0], USECompiler.compileType(model, p[1])));
		}
		MOperation op = new MOperation(opName, new VarDeclList(decls), resultType == null ? null : USECompiler.compileType(model, resultType));
		cls(ownerClass).addOperation(op);
		return op;
	}

	public MAssociation createAssociation(String name, String end1Class, String end1Role, String end1Multiplicity, int end1Aggregation,
			String end2Class, String end2Role, String end2Multiplicity, int end2Aggregation) {
		MAssociation a = association(name, end1Class, end1Role, end1Multiplicity, end1Aggregation, end2Class, end2Role,
				end2Multiplicity, end2Aggregation);
		model.addAssociation(a);
		return a;
	}

	public MClass createAssociationClass(String name, boolean isAbstract, String end1Class, String end1Role, String end1Multiplicity,
			int end1Aggregation, String end2Class, String end2Role, String end2Multiplicity, int end2Aggregation) {
		MClass c = new MClass(name, isAbstract);
		model.addAssociationClass(c, association(name, end1Class, end1Role, end1Multiplicity, end1Aggregation, end2Class, end2Role,
				end2Multiplicity, end2Aggregation));
		return c;
	}

	private MAssociation association(String name, String c1, String r1, String m1, int a1, String c2, String r2, String m2, int a2) {
		return new MAssociation(name, List.of(new MAssociationEnd(cls(c1), r1, multiplicity(m1), a1, false),
				new MAssociationEnd(cls(c2), r2, multiplicity(m2), a2, false)));
	}

	/** Reads <code>n</code>, <code>*</code>, <code>n..m</code> or <code>n..*</code>. */
	private static MMultiplicity multiplicity(String text) {
		MMultiplicity m = new MMultiplicity();
		String[] bounds = text.trim().split("\\.\\.");
		int lower = bounds[0].equals("*") ? 0 : Integer.parseInt(bounds[0]);
		String up = bounds[bounds.length - 1];
		m.addRange(lower, up.equals("*") ? MMultiplicity.MANY : Integer.parseInt(up));
		return m;
	}
}
