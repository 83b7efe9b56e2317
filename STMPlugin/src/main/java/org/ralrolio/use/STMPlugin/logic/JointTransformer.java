/*
 * Reads a USE class diagram and the TOCL text and writes one USE model text. The model holds
 * Snapshot and an abstract Transition class chained by BeforeTransition and NextTransition. Each
 * diagram class is repeated with a snapshotObjectId and getNext/getPrevious, and each operation
 * without a body becomes a Transition subclass whose pre, post and frame conditions become
 * invariants. generateSTM fills three strings side by side, for classes, associations and
 * constraints, and joins them at the end so the constraints section comes last. STMPrintVisitor
 * rewrites diagram expressions so that they read objects in the right snapshot.
 */
package org.ralrolio.use.STMPlugin.logic;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.ralrolio.use.STMPlugin.logic.cd2stm.frame.FrameConditionGenerator;
import org.ralrolio.use.STMPlugin.logic.tocl2ocl.TOCL2OCLTranslator;
import org.ralrolio.use.parser.use.USECompiler;
import org.ralrolio.use.uml.mm.MAssociation;
import org.ralrolio.use.uml.mm.MAssociationEnd;
import org.ralrolio.use.uml.mm.MAttribute;
import org.ralrolio.use.uml.mm.MClass;
import org.ralrolio.use.uml.mm.MClassInvariant;
import org.ralrolio.use.uml.mm.MModel;
import org.ralrolio.use.uml.mm.MModelElement;
import org.ralrolio.use.uml.mm.MOperation;
import org.ralrolio.use.uml.mm.MPrePostCondition;
import org.ralrolio.use.uml.mm.ModelFactory;
import org.ralrolio.use.uml.ocl.expr.ExpAllInstances;
import org.ralrolio.use.uml.ocl.expr.ExpAttrOp;
import org.ralrolio.use.uml.ocl.expr.ExpNavigation;
import org.ralrolio.use.uml.ocl.expr.ExpObjOp;
import org.ralrolio.use.uml.ocl.expr.ExpStdOp;
import org.ralrolio.use.uml.ocl.expr.ExpVariable;
import org.ralrolio.use.uml.ocl.expr.Expression;
import org.ralrolio.use.uml.ocl.expr.ExpressionPrintVisitor;
import org.ralrolio.use.uml.ocl.expr.VarDecl;
import org.ralrolio.use.uml.ocl.type.EnumType;
import org.ralrolio.use.uml.ocl.type.Type;

/**
 * Transforms a class diagram and TOCL properties into one snapshot transition model (STM): the
 * class diagram's classes become component classes of snapshots, each state-changing operation
 * becomes a transition class with its pre and post conditions and frame conditions, and the
 * TOCL properties become invariants over the timeline of snapshots.
 */
public class JointTransformer {

	/**
	 * Writes the STM as <code>&lt;name&gt;_STM.use</code> next to the class diagram.
	 *
	 * @param optimizationProperty a TOCL property whose elements alone get frame conditions, or null
	 * @return the path of the written model
	 * @throws IOException when a file does not read or write; the message says where
	 */
	public static Path transform(File classDiagramFile, File toclFile, String optimizationProperty) throws IOException {
		// Collects the compiler's messages; a null model turns them into the IOException's
		// message.
		StringWriter errors = new StringWriter();
		MModel cd;
		try (InputStream in = Files.newInputStream(classDiagramFile.toPath())) {
			cd = USECompiler.compileSpecification(in, classDiagramFile.toString(), new PrintWriter(errors), new ModelFactory());
		}
		if (cd == null) {
			throw new IOException(errors.toString().trim());
		}
		List<TOCL2OCLTranslator.Invariant> tocl = new ArrayList<>();
		// Stays null without an optimization property and is passed as such to
		// FrameConditionGenerator.
		HashSet<MModelElement> referenced = null;
		try {
			if (toclFile != null) {
				tocl = TOCL2OCLTranslator.translate(cd, Files.readString(toclFile.toPath()));
			}
			if (optimizationProperty != null) {
				referenced = TOCL2OCLTranslator.referencedElements(cd, optimizationProperty);
			}
		} catch (IOException e) {
			// The translator's line and column message is prefixed with the TOCL file's name when
			// one was given, else with "optimization property".
			throw new IOException((toclFile == null ? "optimization property" : toclFile.toString()) + ": " + e.getMessage(), e);
		}
		// Strips only the last extension, so bank.model.use is written as bank.model_STM.use in
		// the same directory, replacing any existing file of that name.
		String name = classDiagramFile.getName().replaceFirst("\\.[^.]*$", "");
		Path stm = classDiagramFile.toPath().resolveSibling(name + "_STM.use");
		Files.writeString(stm, generateSTM(cd, tocl, referenced));
		return stm;
	}

	/**
	 * Role of a class's objects in a snapshot: the name lowercased, e.g. BankAccount gives
	 * bankaccount. TOCL2OCLTranslator lowercases the same way in its allInstances rewrite, so the
	 * two must stay in step.
	 */
	private static String role(MClass c) {
		return c.name().toLowerCase();
	}

	private static String generateSTM(MModel cd, List<TOCL2OCLTranslator.Invariant> tocl, HashSet<MModelElement> referenced) {
		String stm = "model " + cd.name() + "_STM\n\n";
		// Exactly one snapshot has no incoming transition: the start of the timeline.
		String constraints = "context Snapshot inv oneFirstSnapshot: Snapshot.allInstances()->select(s | s.incoming.isUndefined())->size() = 1\n\n";
		// A snapshot has at most one outgoing and one incoming transition, and a transition
		// exactly one before and one next snapshot, so getNext follows at most one step.
		String associations = "association BeforeTransition between\n  Snapshot[1] role beforeS\n  Transition[0..1] role outgoing\nend\n\n"
				+ "association NextTransition between\n  Snapshot[1] role nextS\n  Transition[0..1] role incoming\nend\n\n";

		for (EnumType e : cd.enumTypes()) {
			stm = stm.concat("enum " + e.name() + " { " + String.join(", ", e.getLiterals()) + " }\n\n");
		}
		stm = stm.concat("class Snapshot\nend\n\nabstract class Transition\nend\n\n");

		for (MClass c : cd.classes()) {
			// component class: the class diagram's class with its identity across snapshots and its counterparts
			String parents = c.parents().isEmpty() ? "" : " < " + String.join(", ", c.parents().stream().map(MClass::name).toList());
			// an association class stays one, with its ends
			String ends = "";
			// An association class's ends are looked up by its name among the diagram's
			// associations and written after "between"; its attributes and operations then follow
			// like any class's.
			if (c.isKindOfAssociation(Type.VoidHandling.EXCLUDE_VOID)) {
				for (MAssociationEnd e : cd.getAssociation(c.name()).associationEnds()) {
					ends = ends.concat("\n  " + e);
				}
			}
			stm = stm.concat((c.isAbstract() ? "abstract " : "") + (ends.isEmpty() ? "class " : "associationclass ") + c.name() + parents
					+ (ends.isEmpty() ? "" : " between" + ends) + "\nattributes\n");
			for (MAttribute a : c.attributes()) {
				stm = stm.concat("  " + a.name() + " : " + a.type() + "\n");
			}
			// Only root classes get snapshotObjectId and the plain snapshot role, and subclasses
			// inherit both. A subclass also gets its own link, which sameSnapshot ties to the
			// inherited one; e.g. Savings < Account gets role snapshotSavings and
			// self.snapshotSavings = self.snapshot.
			String snapshotRole = c.parents().isEmpty() ? "snapshot" : "snapshot" + c.name();
			if (c.parents().isEmpty()) {
				stm = stm.concat("  snapshotObjectId : Integer\n");
			} else {
				constraints = constraints.concat("context " + c.name() + " inv sameSnapshot: self." + snapshotRole + " = self.snapshot\n\n");
			}
			stm = stm.concat("operations\n");
			for (MOperation op : c.operations()) {
				// Operations with a body are kept as queries; those without one become transition
				// classes below.
				if (op.hasExpression()) {
					stm = stm.concat("  " + op.signature() + " =\n    " + op.expression() + "\n");
				}
			}
			// The same object in the next or previous snapshot is the one with an equal
			// snapshotObjectId, so identity across snapshots rests on that attribute.
			stm = stm.concat("  getNext() : " + c.name() + " =\n    self.snapshot.outgoing.nextS." + role(c) + "->any(o | o.snapshotObjectId = self.snapshotObjectId)\n");
			stm = stm.concat("  getPrevious() : " + c.name() + " =\n    self.snapshot.incoming.beforeS." + role(c) + "->any(o | o.snapshotObjectId = self.snapshotObjectId)\nend\n\n");
			associations = associations.concat("association Snapshot" + c.name() + " between\n  Snapshot[1] role " + snapshotRole + "\n  " + c.name() + "[*] role " + role(c) + "\nend\n\n");

			for (MClassInvariant inv : cd.classInvariants()) {
				if (inv.cls() == c) {
					// A named context variable is written as "var : Class", while self stays
					// implicit; in INVARIANT mode allInstances is then read in var.snapshot.
					constraints = constraints.concat("context " + (inv.var().equals("self") ? "" : inv.var() + " : ") + c.name() + " inv " + inv.name() + ":\n  "
							+ print(inv.expression(), Mode.INVARIANT, inv.var(), null) + "\n\n");
				}
			}
		}

		for (MAssociation a : cd.associations()) {
			// Association classes were written with the classes above, so they are skipped here.
			if (a.isKindOfClass(Type.VoidHandling.EXCLUDE_VOID)) {
				continue;
			}
			// Keeps composition and aggregation; every other association is written as a plain
			// one.
			String kind = a.aggregationKind() == MAssociationEnd.COMPOSITION ? "composition " : a.aggregationKind() == MAssociationEnd.AGGREGATION ? "aggregation " : "association ";
			associations = associations.concat(kind + a.name() + " between\n");
			for (MAssociationEnd e : a.associationEnds()) {
				associations = associations.concat("  " + e + "\n");
			}
			associations = associations.concat("end\n\n");
		}

		for (MClass c : cd.classes()) {
			for (MOperation op : c.operations()) {
				if (op.hasExpression()) {
					continue;
				}
				// transition class of a state-changing operation
				String t = c.name() + "_" + op.name();
				stm = stm.concat("class " + t + " < Transition\n");
				if (op.paramList().size() > 0) {
					stm = stm.concat("attributes\n");
					for (VarDecl p : op.paramList()) {
						stm = stm.concat("  " + p.name() + " : " + p.type() + "\n");
					}
				}
				stm = stm.concat("end\n\n");
				// Each transition has exactly one context object, and the role name is the
				// lowercased transition name, e.g. account_withdraw.
				associations = associations.concat("association " + t + "Context between\n  " + t + "[0..1] role " + t.toLowerCase() + "\n  "
						+ c.name() + "[1] role transitionContext\nend\n\n");
				// Puts the context object in the before snapshot, so self.transitionContext is the
				// object in its before state and getNext() reaches its after state.
				constraints = constraints.concat("context " + t + " inv contextInBeforeSnapshot: self.transitionContext.snapshot = self.beforeS\n\n");
				for (MPrePostCondition pre : op.preConditions()) {
					constraints = constraints.concat("context " + t + " inv pre_" + pre.name() + ":\n  " + print(pre.expression(), Mode.PRE, "self", op) + "\n\n");
				}
				for (MPrePostCondition post : op.postConditions()) {
					constraints = constraints.concat("context " + t + " inv post_" + post.name() + ":\n  " + print(post.expression(), Mode.POST, "self", op) + "\n\n");
				}
				// Keys have the form Context::name and are split into the context class and
				// invariant name. The TreeMap sorts them, so the output order does not depend on
				// HashMap order.
				HashMap<String, String> frame = new FrameConditionGenerator().generateFrameConditions(op, referenced);
				for (Map.Entry<String, String> f : new TreeMap<>(frame).entrySet()) {
					String[] key = f.getKey().split("::");
					constraints = constraints.concat("context " + key[0] + " inv " + key[1] + ":\n  " + f.getValue() + "\n\n");
				}
			}
		}

		// TOCL invariants come last, after all frame conditions.
		for (TOCL2OCLTranslator.Invariant inv : tocl) {
			constraints = constraints.concat("context " + inv.contextClass() + " inv " + inv.name() + ":\n  " + inv.body() + "\n\n");
		}
		return stm + associations + "constraints\n\n" + constraints;
	}

	private enum Mode { INVARIANT, PRE, POST }

	/**
	 * Prints through the visitor into a string; op supplies the parameter names and is null for
	 * class invariants.
	 */
	private static String print(Expression e, Mode mode, String self, MOperation op) {
		StringWriter w = new StringWriter();
		e.processWithVisitor(new STMPrintVisitor(new PrintWriter(w), mode, self, op));
		return w.toString();
	}

	/**
	 * Prints a class diagram expression for the STM: in a transition class, <code>self</code> is
	 * the context object before the transition (<code>@pre</code> and pre conditions) or after it,
	 * parameters are the transition's attributes, and <code>X.allInstances()</code> is read in
	 * the snapshot concerned.
	 */
	private static class STMPrintVisitor extends ExpressionPrintVisitor {
		private final Mode mode;
		private final String self;
		private final List<String> parameters = new ArrayList<>();
		/**
		 * Whether the expression being printed is read in the before snapshot; it starts true in
		 * PRE mode.
		 */
		private boolean pre;

		/** @param self the name of the context object (INVARIANT) */
		STMPrintVisitor(PrintWriter out, Mode mode, String self, MOperation op) {
			super(out);
			this.mode = mode;
			this.self = self;
			this.pre = mode == Mode.PRE;
			if (op != null) {
				op.paramList().forEach(p -> parameters.add(p.name()));
			}
		}

		private void print(String s) {
			out.print(s);
			out.flush();
		}

		private void source(Expression feature, Expression source) {
			boolean outer = pre;
			pre = mode == Mode.PRE || (mode == Mode.POST && feature.isPre());
			source.processWithVisitor(this);
			pre = outer;
		}

		/**
		 * In an invariant the snapshot is reached from the context variable; in a transition it is
		 * the before or the next snapshot, chosen by pre.
		 */
		private String snapshot() {
			return mode == Mode.INVARIANT ? self + ".snapshot" : pre ? "self.beforeS" : "self.nextS";
		}

		/**
		 * In INVARIANT mode self is printed unchanged and no parameters exist. Parameters become
		 * transition attributes, e.g. amount prints self.amount.
		 */
		public void visitVariable(ExpVariable exp) {
			if (mode != Mode.INVARIANT && exp.getVarname().equals("self")) {
				print(pre ? "self.transitionContext" : "self.transitionContext.getNext()");
			} else if (parameters.contains(exp.getVarname())) {
				print("self." + exp.getVarname());
			} else {
				super.visitVariable(exp);
			}
		}

		/**
		 * X.allInstances() becomes X's role in the current snapshot, e.g. Account.allInstances()
		 * in a post condition prints self.nextS.account.
		 */
		public void visitAllInstances(ExpAllInstances exp) {
			print(snapshot() + "." + role(exp.getSourceType()));
		}

		public void visitAttrOp(ExpAttrOp exp) {
			source(exp, exp.objExp());
			print("." + exp.attr().name());
		}

		public void visitNavigation(ExpNavigation exp) {
			source(exp, exp.getObjectExpression());
			print("." + exp.getDestination().name());
		}

		public void visitObjOp(ExpObjOp exp) {
			source(exp, exp.getArguments()[0]);
			print("." + exp.getOperation().name() + "(");
			for (int i = 1; i < exp.getArguments().length; i++) {
				print(i > 1 ? ", " : "");
				exp.getArguments()[i].processWithVisitor(this);
			}
			print(")");
		}

		public void visitStdOp(ExpStdOp exp) {
			// Applies only in POST mode; elsewhere oclIsNew is printed by the parent visitor. The
			// argument's type is cast to a class for its role, e.g. a.oclIsNew() gives
			// self.beforeS.account->forAll(o | o.snapshotObjectId <> a.snapshotObjectId) with a
			// printed by source.
			if (exp.opname().equals("oclIsNew") && mode == Mode.POST) {
				// new: no object of the same identity before the transition
				print("self.beforeS." + role((MClass) exp.args()[0].type()) + "->forAll(o | o.snapshotObjectId <> ");
				source(exp, exp.args()[0]);
				print(".snapshotObjectId)");
			} else {
				super.visitStdOp(exp);
			}
		}
	}
}
