// Part of the USE stand-in (stubs/use): only what the project's code calls.
package org.ralrolio.use.uml.mm;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.ralrolio.use.uml.ocl.type.EnumType;

/**
 * Prints a model as a USE specification that the stand-in's <code>USECompiler</code> reads back.
 */
public class MMPrintVisitor implements MMVisitor {

	private final PrintWriter out;

	public MMPrintVisitor(PrintWriter out) {
		this.out = out;
	}

	public void visitModel(MModel e) {
		out.println("model " + e.name());
		out.println();
		e.enumTypes().forEach(this::visitEnum);
		e.classes().forEach(this::visitClass);
		for (MAssociation a : e.associations()) {
			if (a.associationClass() == null) {
				visitAssociation(a);
			}
		}
		if (!e.classInvariants().isEmpty()) {
			out.println("constraints");
			out.println();
			e.classInvariants().forEach(this::visitClassInvariant);
		}
		out.flush();
	}

	public void visitEnum(EnumType e) {
		out.println("enum " + e.name() + " { " + String.join(", ", e.getLiterals()) + " }");
		out.println();
	}

	public void visitClass(MClass e) {
		String head = (e.isAbstract() ? "abstract " : "") + (e.association() != null ? "associationclass " : "class ") + e.name();
		if (!e.parents().isEmpty()) {
			List<String> names = new ArrayList<>();
			e.parents().forEach(p -> names.add(p.name()));
			head += " < " + String.join(", ", names);
		}
		out.println(head);
		if (e.association() != null) {
			printEnds(e.association());
		}
		if (!e.attributes().isEmpty()) {
			out.println("attributes");
			e.attributes().forEach(a -> out.println("  " + a.name() + " : " + a.type()));
		}
		if (!e.operations().isEmpty()) {
			out.println("operations");
			for (MOperation op : e.operations()) {
				for (MElementAnnotation an : op.getAnnotations()) {
					List<String> values = new ArrayList<>();
					for (Map.Entry<String, String> v : an.getValues().entrySet()) {
						values.add(v.getKey() + "=\"" + v.getValue() + "\"");
					}
					out.println("  @" + an.getName() + "(" + String.join(", ", values) + ")");
				}
				out.println("  " + op.signature() + (op.hasExpression() ? " =" : ""));
				if (op.hasExpression()) {
					out.println("    " + op.expression());
				}
				for (MPrePostCondition c : op.preConditions()) {
					out.println("    pre " + c.name() + ": " + c.expression());
				}
				for (MPrePostCondition c : op.postConditions()) {
					out.println("    post " + c.name() + ": " + c.expression());
				}
			}
		}
		out.println("end");
		out.println();
	}

	public void visitAssociation(MAssociation e) {
		String kind = switch (e.aggregationKind()) {
			case MAssociationEnd.COMPOSITION -> "composition ";
			case MAssociationEnd.AGGREGATION -> "aggregation ";
			default -> "association ";
		};
		out.println(kind + e.name());
		printEnds(e);
		out.println("end");
		out.println();
	}

	private void printEnds(MAssociation e) {
		out.println("between");
		e.associationEnds().forEach(end -> out.println("  " + end));
	}

	public void visitClassInvariant(MClassInvariant e) {
		out.println("context " + (e.var().equals("self") ? "" : e.var() + " : ") + e.cls().name() + " inv " + e.name() + ":");
		out.println("  " + e.expression());
		out.println();
	}
}
