/*
 * Turns a UML model into a USE system state over the UML metaclasses compiled from the UML.use
 * resource. Additional operations are declared on those metaclasses before the system is created.
 * StateBuilder then makes one object per supported element in a first pass and the links between
 * them in a second. The returned processor hands out contexts that all share this one state. Each
 * eval compiles its OCL with no variables in scope and evaluates it against the state as it is at
 * that moment.
 */
package de.belvonia.xgenerator.core.useoclimpl.uml;

import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.emf.common.util.TreeIterator;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.uml2.uml.Classifier;
import org.eclipse.uml2.uml.Comment;
import org.eclipse.uml2.uml.Element;
import org.eclipse.uml2.uml.Enumeration;
import org.eclipse.uml2.uml.Generalization;
import org.eclipse.uml2.uml.Model;
import org.eclipse.uml2.uml.MultiplicityElement;
import org.eclipse.uml2.uml.NamedElement;
import org.eclipse.uml2.uml.Operation;
import org.eclipse.uml2.uml.Package;
import org.eclipse.uml2.uml.TypedElement;
import org.ralrolio.use.api.UseSystemApi;
import org.ralrolio.use.parser.use.USECompiler;
import org.ralrolio.use.uml.mm.MClass;
import org.ralrolio.use.uml.mm.MModel;
import org.ralrolio.use.uml.mm.MOperation;
import org.ralrolio.use.uml.mm.ModelFactory;
import org.ralrolio.use.uml.ocl.expr.Evaluator;
import org.ralrolio.use.uml.ocl.expr.Expression;
import org.ralrolio.use.uml.ocl.expr.VarDecl;
import org.ralrolio.use.uml.ocl.expr.VarDeclList;
import org.ralrolio.use.uml.ocl.value.BooleanValue;
import org.ralrolio.use.uml.ocl.value.IntegerValue;
import org.ralrolio.use.uml.ocl.value.StringValue;
import org.ralrolio.use.uml.sys.MObject;

import de.belvonia.xgenerator.core.model.AdditionalOperation;
import de.belvonia.xgenerator.core.model.OclException;
import de.belvonia.xgenerator.core.model.OclProcessor;
import de.belvonia.xgenerator.core.model.uml.UmlOclProcessorFactory;

/**
 * Processes OCL over UML models with USE: the UML metaclasses are a USE model (<code>UML.use</code>),
 * every element of the UML model is an object of a system state, and an additional operation is
 * an operation with an OCL body on its metaclass.
 */
public class UseUmlOclProcessorFactory implements UmlOclProcessorFactory {

	protected final static Logger LOGGER = Logger.getLogger(UseUmlOclProcessorFactory.class.getPackage().getName());

	/**
	 * The metamodel is compiled anew on each call, so operations added for one processor are not
	 * seen by another.
	 */
	public OclProcessor createOclProcessor(Model model, List<AdditionalOperation> additionalOperations, IProgressMonitor monitor)
			throws OclException {
		MModel metamodel = metamodel();
		if (additionalOperations != null) {
			addOperations(metamodel, additionalOperations);
		}
		UseSystemApi system = new UseSystemApi(metamodel);
		new StateBuilder(system, monitor).build(model);
		// Both interfaces have a single method, so the outer lambda is createContext and the inner
		// one is eval.
		return () -> ocl -> {
			StringWriter errors = new StringWriter();
			// No variables are passed, so an expression has no self and must start from things
			// such as allInstances.
			Expression e = USECompiler.compileExpression(metamodel, ocl, "ocl", new PrintWriter(errors), Map.of());
			if (e == null) {
				throw new OclException(errors.toString().trim());
			}
			// The result is the USE value as it stands, not a plain Java value.
			return new Evaluator(system.getSystem().state()).eval(e, Map.of());
		};
	}

	/**
	 * An IO failure and a failed compile both become an OclException carrying the message text.
	 */
	private static MModel metamodel() throws OclException {
		StringWriter errors = new StringWriter();
		try (InputStream in = UseUmlOclProcessorFactory.class.getResourceAsStream("UML.use")) {
			MModel m = USECompiler.compileSpecification(in, "UML.use", new PrintWriter(errors), new ModelFactory());
			if (m == null) {
				throw new OclException(errors.toString().trim());
			}
			return m;
		} catch (IOException e) {
			throw new OclException(e.getMessage());
		}
	}

	/** Declares every operation first, so that bodies may call each other, then compiles the bodies. */
	private static void addOperations(MModel metamodel, List<AdditionalOperation> operations) throws OclException {
		// A LinkedHashMap keeps the input order, so bodies are compiled and errors reported in the
		// order of the operations.
		Map<AdditionalOperation, MOperation> declared = new LinkedHashMap<AdditionalOperation, MOperation>();
		for (AdditionalOperation a : operations) {
			MClass context = metamodel.getClass(a.getContext());
			if (context == null) {
				throw new OclException("operation " + a.getName() + ": unknown metaclass " + a.getContext());
			}
			try {
				VarDecl[] params = new VarDecl[a.getParameters().size()];
				for (int i = 0; i < params.length; i++) {
					String[] p = a.getParameters().get(i);
					// An IllegalArgumentException from compiling a type or adding the operation is
					// turned into an OclException that names the operation.
					params[i] = new VarDecl(p[0], USECompiler.compileType(metamodel, p[1]));
				}
				MOperation op = new MOperation(a.getName(), new VarDeclList(List.of(params)), USECompiler.compileType(metamodel, a.getResultType()));
				context.addOperation(op);
				declared.put(a, op);
			} catch (IllegalArgumentException e) {
				throw new OclException("operation " + a.getName() + ": " + e.getMessage());
			}
		}
		for (Map.Entry<AdditionalOperation, MOperation> d : declared.entrySet()) {
			MOperation op = d.getValue();
			Map<String, org.ralrolio.use.uml.ocl.type.Type> vars = new LinkedHashMap<String, org.ralrolio.use.uml.ocl.type.Type>();
			// self is typed by the owning metaclass and each parameter by its declared type, so
			// the body can use them by name.
			vars.put("self", op.cls());
			op.paramList().forEach(p -> vars.put(p.name(), p.type()));
			StringWriter errors = new StringWriter();
			// The source name Metaclass::operation is what compile errors show as their location.
			Expression body = USECompiler.compileExpression(metamodel, d.getKey().getBody(), op.cls().name() + "::" + op.name(),
					new PrintWriter(errors), vars);
			if (body == null) {
				throw new OclException(errors.toString().trim());
			}
			// The body's type must conform to the declared result, so a body of type Integer on an
			// operation declared Boolean is rejected.
			if (!body.type().conformsTo(op.resultType())) {
				throw new OclException(op.cls().name() + "::" + op.name() + ": the body has type " + body.type() + ", not " + op.resultType());
			}
			// The body is attached only after it has compiled and its type has been checked.
			op.setExpression(body);
		}
	}

	/**
	 * Makes one object per element of a UML model, with its attribute values and links.
	 */
	private static class StateBuilder {
		private final UseSystemApi system;
		private final IProgressMonitor monitor;
		/**
		 * Only elements whose EMF class name is in this set get objects; any other element, and
		 * every link to it, is left out of the state.
		 */
		private static final java.util.Set<String> METACLASSES = java.util.Set.of("Model", "Package", "Class", "DataType",
				"PrimitiveType", "Enumeration", "EnumerationLiteral", "Association", "Property", "Parameter", "Operation",
				"Generalization", "Comment");
		/** The object names by element; a proxy is keyed by its URI, as every reference has a proxy of its own. */
		private final Map<Object, String> objects = new LinkedHashMap<Object, String>();
		/**
		 * Counts how often each sanitized name has been used, so that names stay unique.
		 */
		private final Map<String, Integer> used = new HashMap<String, Integer>();

		StateBuilder(UseSystemApi system, IProgressMonitor monitor) {
			this.system = system;
			this.monitor = monitor;
		}

		/**
		 * Objects are made in a first pass over the model and all its contents, then links in a
		 * second pass. The second pass iterates over a copy of the keys because link may add proxy
		 * objects to the map. Proxy keys are strings, so the instanceof check skips them.
		 */
		void build(Model model) {
			object(model);
			for (TreeIterator<EObject> it = model.eAllContents(); it.hasNext();) {
				object(it.next());
			}
			for (Object e : List.copyOf(objects.keySet())) {
				// Cancellation is checked once per element, and only in the link pass.
				if (monitor != null && monitor.isCanceled()) {
					throw new OperationCanceledException();
				}
				if (e instanceof EObject eo) {
					links(eo);
				}
			}
		}

		/** The metaclass of an element in UML.use, or null for elements it does not hold. */
		private static String metaclass(EObject e) {
			String name = e.eClass().getName();
			return METACLASSES.contains(name) ? name : null;
		}

		/** The object of an element, made on first use; a proxy, e.g. of a primitive type, is named by its URI fragment. */
		private String object(EObject e) {
			// A proxy is keyed by its URI, so several proxy instances for the same target share
			// one object.
			Object key = e.eIsProxy() ? EcoreUtil.getURI(e).toString() : e;
			// Returns the existing name, or null for an unsupported metaclass, which makes link
			// skip the pair.
			if (objects.containsKey(key) || metaclass(e) == null) {
				return objects.get(key);
			}
			// The label is the URI fragment for a proxy, the qualified name for a named element
			// that has one, and otherwise the metaclass name, e.g. Generalization.
			String label = e.eIsProxy() ? EcoreUtil.getURI(e).fragment()
					: e instanceof NamedElement n && n.getQualifiedName() != null ? n.getQualifiedName() : metaclass(e);
			// Every run of other characters becomes one underscore, e.g. Bank::Account becomes
			// Bank_Account.
			String name = label.replaceAll("[^A-Za-z0-9_]+", "_");
			// The first use keeps the name, and later uses get a suffix: a second Generalization
			// becomes Generalization_2 and a third Generalization_3.
			int n = used.merge(name, 1, Integer::sum);
			name = n == 1 ? name : name + "_" + n;
			MObject o = system.createObject(metaclass(e), name);
			objects.put(key, name);
			// A proxy is unresolved, so its label stands in for both its name and its qualified
			// name.
			if (e instanceof NamedElement ne) {
				set(name, "name", e.eIsProxy() ? label : ne.getName());
				set(name, "qualifiedName", e.eIsProxy() ? label : ne.getQualifiedName());
			}
			// isAbstract is set only when the element's USE class declares that attribute.
			if (e instanceof Classifier c && o.cls().attribute("isAbstract") != null) {
				system.setAttributeValue(name, "isAbstract", BooleanValue.get(c.isAbstract()));
			}
			if (e instanceof MultiplicityElement m && o.cls().attribute("lower") != null) {
				// UML2 reports an unlimited upper bound as -1, and it is stored unchanged.
				system.setAttributeValue(name, "lower", new IntegerValue(m.getLower()));
				system.setAttributeValue(name, "upper", new IntegerValue(m.getUpper()));
			}
			// Unlike the two cases above, this does not check for the attribute, so the Operation
			// class in UML.use must declare isQuery.
			if (e instanceof Operation op) {
				system.setAttributeValue(name, "isQuery", BooleanValue.get(op.isQuery()));
			}
			if (e instanceof Comment c) {
				set(name, "body", c.getBody());
			}
			return name;
		}

		/**
		 * A null value is skipped and the attribute stays undefined.
		 */
		private void set(String object, String attribute, String value) {
			if (value != null) {
				system.setAttributeValue(object, attribute, new StringValue(value));
			}
		}

		/**
		 * object is called for both ends, so a referenced element not met in the first pass, such
		 * as a proxy type, gets its object here. The link is dropped if either end is unsupported.
		 */
		private void link(String association, EObject from, EObject to) {
			String a = object(from);
			String b = object(to);
			if (a != null && b != null) {
				system.insertLink(association, a, b);
			}
		}

		/**
		 * Adds the links of one element by its UML role, using association names from UML.use, and
		 * mostly with the owner or source as the first end.
		 */
		private void links(EObject e) {
			if (e instanceof Element el) {
				el.getOwnedComments().forEach(c -> link("OwnedComment", e, c));
			}
			if (e instanceof Package p) {
				p.getPackagedElements().forEach(c -> link("PackagedElement", e, c));
			}
			if (e instanceof Classifier c) {
				c.getAttributes().forEach(a -> link("OwnedAttribute", e, a));
				c.getOperations().forEach(o -> link("OwnedOperation", e, o));
				c.getGeneralizations().forEach(g -> link("SpecificGeneralization", e, g));
			}
			if (e instanceof Operation o) {
				o.getOwnedParameters().forEach(p -> link("OwnedParameter", e, p));
			}
			if (e instanceof Enumeration en) {
				en.getOwnedLiterals().forEach(l -> link("OwnedLiteral", e, l));
			}
			// Here the general classifier is the first end and the generalization the second, the
			// reverse of SpecificGeneralization.
			if (e instanceof Generalization g && g.getGeneral() != null) {
				link("GeneralGeneralization", g.getGeneral(), e);
			}
			// The type may be a proxy, for example a library primitive type, and it is made into
			// an object on demand.
			if (e instanceof TypedElement t && t.getType() != null) {
				link("TypedElementType", e, t.getType());
			}
			if (e instanceof org.eclipse.uml2.uml.Association a) {
				a.getMemberEnds().forEach(p -> link("MemberEnd", e, p));
			}
		}
	}
}
