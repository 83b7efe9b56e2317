/*
 * Runs the xGenerator build of a project. It loads the UML model named by the project's persistent
 * model-file property from the folder model. It then runs the tasks picked by the session bit set
 * in a fixed order: invariant validation, schema writing, schema check, DocBook writing and
 * DocBook check. Each runs through run, which turns an exception into an error marker so that the
 * later tasks still run. The checks read the files written just before them. Invariants and
 * additional operations come from files found by collect, read by the two SAX handlers and
 * evaluated as OCL over the model.
 */
package de.belvonia.xgenerator.core;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.XMLConstants;
import javax.xml.parsers.SAXParserFactory;
import javax.xml.transform.stream.StreamSource;
import javax.xml.validation.SchemaFactory;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IncrementalProjectBuilder;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.core.runtime.QualifiedName;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.uml2.uml.Classifier;
import org.eclipse.uml2.uml.Comment;
import org.eclipse.uml2.uml.Element;
import org.eclipse.uml2.uml.Enumeration;
import org.eclipse.uml2.uml.EnumerationLiteral;
import org.eclipse.uml2.uml.Model;
import org.eclipse.uml2.uml.Property;
import org.eclipse.uml2.uml.Type;
import org.eclipse.uml2.uml.UMLPackage;
import org.eclipse.uml2.uml.ecore.importer.UMLImporter;
import org.ralrolio.use.uml.ocl.value.CollectionValue;
import org.ralrolio.use.uml.ocl.value.StringValue;
import org.ralrolio.use.uml.ocl.value.Value;
import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXParseException;

import de.belvonia.xgenerator.core.model.AdditionalOperation;
import de.belvonia.xgenerator.core.model.Invariant;
import de.belvonia.xgenerator.core.model.OclContext;
import de.belvonia.xgenerator.core.model.OclException;
import de.belvonia.xgenerator.core.model.parsing.AdditionalOperationsHandler;
import de.belvonia.xgenerator.core.model.parsing.InvariantsHandler;
import de.belvonia.xgenerator.core.tasks.model.PreferencesHelper;
import de.belvonia.xgenerator.core.useoclimpl.uml.UseUmlOclProcessorFactory;

/**
 * Builds an xGenerator project. The session property {@link #BUILDER_END_TASK_QUALIFIED_NAME}
 * holds the tasks as a bit set (31 when unset): 1 validates the model against the invariants,
 * 2 writes the XML Schema <code>xsd/&lt;model&gt;.xsd</code>, 4 checks that schema, 8 writes the
 * DocBook article <code>docbook/&lt;model&gt;.xml</code>, 16 checks that it is well-formed. Every
 * problem is a marker of type {@link #MARKER_TYPE}.
 */
public class XGeneratorIncrementalProjectBuilder extends IncrementalProjectBuilder {

	/**
	 * Builder id that the project nature adds to and removes from a project's build spec; both
	 * compare commands against it.
	 */
	public static final String BUILDER_ID = Activator.PLUGIN_ID + ".xGeneratorBuilder";

	/**
	 * Type of every marker this builder creates; build and clean first delete all markers of this
	 * type in the project and all its members.
	 */
	public static final String MARKER_TYPE = Activator.PLUGIN_ID + ".xGeneratorProblem";

	/** Session project property: the tasks of the next build as an Integer bit set. */
	public static final QualifiedName BUILDER_END_TASK_QUALIFIED_NAME = new QualifiedName(Activator.PLUGIN_ID, "builderEndTask");

	/**
	 * Receives every exception that becomes a marker, at INFO, and every marker that could not be
	 * created, at SEVERE.
	 */
	protected final static Logger LOGGER = Logger.getLogger(XGeneratorIncrementalProjectBuilder.class.getPackage().getName());

	/**
	 * Task bits; 31 is their sum (1+2+4+8+16), so the default runs everything, while e.g. 6
	 * (XSD|XSD_CHECK) writes and checks the schema only.
	 */
	private static final int VALIDATION = 1, XSD = 2, XSD_CHECK = 4, DOCBOOK = 8, DOCBOOK_CHECK = 16;

	/**
	 * Returns null, so the builder asks for no deltas of other projects. Removing old markers
	 * first means that after a build only the problems of this run remain.
	 */
	@Override
	protected IProject[] build(int kind, Map<String, String> args, IProgressMonitor monitor) throws CoreException {
		IProject project = getProject();
		project.deleteMarkers(MARKER_TYPE, true, IResource.DEPTH_INFINITE);
		Object property = project.getSessionProperty(BUILDER_END_TASK_QUALIFIED_NAME);
		// Anything but an Integer, including an unset property, falls back to 31, all tasks.
		int tasks = property instanceof Integer ? (Integer) property : 31;
		IFile modelFile = project.getFolder("model").getFile(project.getPersistentProperty(XGeneratorProjectNature.MODEL_FILE_QUALIFIED_NAME));
		// Strips only the last extension: Shop.uml gives Shop, a.b.uml gives a.b, and a name
		// without a dot stays whole; the outputs are then xsd/Shop.xsd and docbook/Shop.xml.
		String name = modelFile.getName().replaceFirst("\\.[^.]*$", "");
		IFile xsd = project.getFolder("xsd").getFile(name + ".xsd");
		IFile docbook = project.getFolder("docbook").getFile(name + ".xml");

		Model model = null;
		try {
			// Loads through the UMLImporter's resource set from the file's location URI;
			// getObjectByType takes the first Model among the top-level contents, or null if there
			// is none.
			Resource resource = new UMLImporter().createResourceSet().getResource(URI.createURI(modelFile.getLocationURI().toString()), true);
			model = (Model) EcoreUtil.getObjectByType(resource.getContents(), UMLPackage.Literals.MODEL);
		} catch (RuntimeException e) {
			// Without a model no task can run, so a load failure ends the build after one marker.
			failed(modelFile, "Model", e);
			return null;
		}
		// Copied into a final local so that the task lambdas can capture it.
		final Model m = model;
		if ((tasks & VALIDATION) != 0) {
			run("Validation", modelFile, monitor, () -> validate(project, modelFile, m, monitor));
		}
		if ((tasks & XSD) != 0) {
			run("XSD", modelFile, monitor, () -> write(xsd, schema(m)));
		}
		// Runs after the XSD task, so it checks the schema written in this build; it is skipped
		// when no schema file exists, e.g. because writing failed and none was written before.
		if ((tasks & XSD_CHECK) != 0 && xsd.exists()) {
			run("XSD check", xsd, monitor, () -> {
				SchemaFactory factory = SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI);
				// Errors and fatal errors become markers carrying the parse exception's line;
				// warnings are dropped.
				factory.setErrorHandler(new ErrorHandler() {
					public void warning(SAXParseException e) {
					}

					public void error(SAXParseException e) {
						mark(xsd, "XSD check", e);
					}

					public void fatalError(SAXParseException e) {
						mark(xsd, "XSD check", e);
					}
				});
				try (InputStream in = xsd.getContents()) {
					// The location URI serves as system id, so relative references in the schema
					// resolve against the schema file's own place.
					factory.newSchema(new StreamSource(in, xsd.getLocationURI().toString()));
				} catch (SAXParseException e) {
					// marked by the error handler
				}
			});
		}
		if ((tasks & DOCBOOK) != 0) {
			run("DocBook", modelFile, monitor, () -> write(docbook, docbook(m)));
		}
		if ((tasks & DOCBOOK_CHECK) != 0 && docbook.exists()) {
			run("DocBook check", docbook, monitor, () -> {
				try (InputStream in = docbook.getContents()) {
					// A non-validating SAX parse checks only well-formedness, and only fatal
					// errors are marked, since DefaultHandler ignores warnings and recoverable
					// errors.
					SAXParserFactory.newInstance().newSAXParser().parse(in, new org.xml.sax.helpers.DefaultHandler() {
						public void fatalError(SAXParseException e) {
							mark(docbook, "DocBook check", e);
						}
					});
				} catch (SAXParseException e) {
					// marked by fatalError
				}
			});
		}
		return null;
	}

	/**
	 * Deletes the markers and the xsd and docbook folders, forcing deletion even when they are out
	 * of sync with the file system; the model folder is kept.
	 */
	@Override
	protected void clean(IProgressMonitor monitor) throws CoreException {
		IProject project = getProject();
		project.deleteMarkers(MARKER_TYPE, true, IResource.DEPTH_INFINITE);
		for (String output : new String[] { "xsd", "docbook" }) {
			if (project.getFolder(output).exists()) {
				project.getFolder(output).delete(true, monitor);
			}
		}
	}

	/**
	 * Like Runnable but may throw any exception, so task bodies call the resource and XML APIs
	 * directly and run catches what they throw.
	 */
	private interface Task {
		void run() throws Exception;
	}

	/** Runs a task; an exception is a marker with its stack trace. */
	private void run(String taskName, IFile file, IProgressMonitor monitor, Task task) {
		// Cancellation is checked only before a task starts; the exception leaves build and ends
		// the remaining tasks.
		if (monitor != null && monitor.isCanceled()) {
			throw new OperationCanceledException();
		}
		try {
			task.run();
		} catch (OperationCanceledException e) {
			throw e;
		} catch (Exception e) {
			failed(file, taskName, e);
		}
	}

	/**
	 * The message is String.valueOf(getMessage()), so an exception without a message reads null;
	 * the full trace goes into the stackTrace attribute and no line is set.
	 */
	private void failed(IFile file, String taskName, Exception e) {
		LOGGER.log(Level.INFO, e.getLocalizedMessage(), e);
		StringWriter trace = new StringWriter();
		e.printStackTrace(new PrintWriter(trace));
		marker(file, taskName, String.valueOf(e.getMessage()), null, null, null, 0, trace.toString());
	}

	private void marker(IResource resource, String taskName, String message, String ruleName, String documentation, String location,
			int line, String stackTrace) {
		try {
			// a missing file (e.g. the model) cannot hold a marker: its project does
			IMarker marker = (resource.exists() ? resource : resource.getProject()).createMarker(MARKER_TYPE);
			marker.setAttribute(IMarker.SEVERITY, IMarker.SEVERITY_ERROR);
			marker.setAttribute("taskName", taskName);
			marker.setAttribute(IMarker.MESSAGE, message);
			marker.setAttribute("ruleName", ruleName);
			marker.setAttribute("documentation", documentation);
			marker.setAttribute(IMarker.LOCATION, location);
			marker.setAttribute("stackTrace", stackTrace);
			if (line > 0) {
				marker.setAttribute(IMarker.LINE_NUMBER, line);
			}
		} catch (CoreException e) {
			LOGGER.log(Level.SEVERE, "Couldn't create marker!", e);
		}
	}

	/**
	 * Location is the file name and line, e.g. Shop.xsd:12; the line also becomes the marker's
	 * line number when it is above 0.
	 */
	private void mark(IFile file, String taskName, SAXParseException e) {
		marker(file, taskName, e.getMessage(), null, null, file.getName() + ":" + e.getLineNumber(), e.getLineNumber(), null);
	}

	/** The files of a kind (<code>operations</code>, <code>invariants</code>) in a folder and its subfolders. */
	private static List<IFile> collect(IContainer container, String kind, List<IFile> files) throws CoreException {
		// A folder named in the preferences may be absent; it then adds no files.
		if (!container.exists()) {
			return files;
		}
		for (IResource res : container.members()) {
			// A file matches by an extension equal to the kind (shop.invariants) or as XML whose
			// name contains the kind (shop-invariants.xml); containers are searched to any depth.
			if (res instanceof IFile file && (kind.equals(file.getFileExtension())
					|| "xml".equals(file.getFileExtension()) && file.getName().contains(kind))) {
				files.add(file);
			} else if (res instanceof IContainer c) {
				collect(c, kind, files);
			}
		}
		return files;
	}

	/**
	 * The model folder is searched first, then each project-relative folder listed under the
	 * preference key, all into one list.
	 */
	private static List<IFile> files(IProject project, String kind, String preference) throws CoreException {
		List<IFile> files = collect(project.getFolder("model"), kind, new ArrayList<IFile>());
		for (String path : PreferencesHelper.readPreferences(project, preference)) {
			collect(project.getFolder(path), kind, files);
		}
		return files;
	}

	/**
	 * Operations are read before the OCL processor is created, because it receives them together
	 * with the model; invariants are then evaluated in the order their files were read.
	 */
	private void validate(IProject project, IFile modelFile, Model model, IProgressMonitor monitor) throws Exception {
		List<AdditionalOperation> operations = new ArrayList<AdditionalOperation>();
		for (IFile file : files(project, "operations", "additionalOperations")) {
			// Each handler appends to the shared list; a parse error in any file leaves validate,
			// and run marks the whole Validation task.
			new AdditionalOperationsHandler(file, operations).run();
		}
		List<Invariant> invariants = new ArrayList<Invariant>();
		for (IFile file : files(project, "invariants", "invariants")) {
			new InvariantsHandler(file, invariants).run();
		}
		OclContext ctx = new UseUmlOclProcessorFactory().createOclProcessor(model, operations, monitor).createContext();
		for (Invariant inv : invariants) {
			try {
				// One query per invariant: all instances of the context metaclass that fail the
				// body, mapped to qualified names and made a set, so each violating element is
				// reported once. For context Class and body self.name <> '' it reads
				// Class.allInstances()->reject(self | self.name <>
				// '')->collect(qualifiedName)->asSet().
				Value violating = (Value) ctx.eval(inv.getContext() + ".allInstances()->reject(self | " + inv.getBody() + ")->collect(qualifiedName)->asSet()");
				for (Value element : ((CollectionValue) violating).elements()) {
					String location = ((StringValue) element).value();
					// One marker per violating element, on the model file, with the qualified name
					// as location and no line.
					marker(modelFile, "Validation", "Invariant " + inv.getName() + " is violated by " + location, inv.getName(), inv.getDocumentation(),
							location, 0, null);
				}
			} catch (OclException e) {
				// Only OclException is caught here, so a compile failure marks this invariant and
				// the loop continues; any other exception leaves validate and skips the remaining
				// invariants.
				marker(modelFile, "Validation", "Invariant " + inv.getName() + " does not compile: " + e.getMessage(), inv.getName(),
						inv.getDocumentation(), null, 0, null);
			}
		}
	}

	/**
	 * The parent is cast to IFolder, so the file must lie in a folder, not the project root; that
	 * folder is created when missing. Content is written as UTF-8, matching the encoding the
	 * generated XML declares, and an existing file is overwritten with force and no history.
	 */
	private static void write(IFile file, String content) throws CoreException {
		IFolder folder = (IFolder) file.getParent();
		if (!folder.exists()) {
			folder.create(true, true, null);
		}
		ByteArrayInputStream in = new ByteArrayInputStream(content.getBytes(StandardCharsets.UTF_8));
		if (file.exists()) {
			file.setContents(in, true, false, null);
		} else {
			file.create(in, true, null);
		}
	}

	/**
	 * Escapes what matters in element text and double-quoted attributes; & goes first so that the
	 * entities added later are not escaped again. null becomes empty, e.g. an unnamed class gives
	 * name="".
	 */
	private static String escape(String s) {
		return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	/**
	 * An unresolved proxy has no name, so its URI fragment stands in for it.
	 */
	private static String typeName(Type type) {
		if (type == null) {
			return null;
		}
		return type.eIsProxy() ? EcoreUtil.getURI(type).fragment() : type.getName();
	}

	/**
	 * Maps the UML primitive names to XML Schema built-ins, e.g. UnlimitedNatural to
	 * xs:nonNegativeInteger. Any other name, such as a class or enumeration of the model, is kept
	 * so it refers to the type generated for it, and an untyped property gets xs:anyType.
	 */
	private static String xsdType(Type type) {
		String name = typeName(type);
		if (name == null) {
			return "xs:anyType";
		}
		switch (name) {
			case "String":
				return "xs:string";
			case "Integer":
				return "xs:int";
			case "Boolean":
				return "xs:boolean";
			case "Real":
				return "xs:double";
			case "UnlimitedNatural":
				return "xs:nonNegativeInteger";
			default:
				return name;
		}
	}

	/**
	 * Classes and enumerations at any depth of the model, in allOwnedElements order, which sets
	 * the order of types and sections in both outputs.
	 */
	private static List<Classifier> classifiers(Model model) {
		List<Classifier> result = new ArrayList<Classifier>();
		for (Element e : model.allOwnedElements()) {
			if (e instanceof org.eclipse.uml2.uml.Class || e instanceof Enumeration) {
				result.add((Classifier) e);
			}
		}
		return result;
	}

	/**
	 * One wrapped line per owned comment, in order; an element without comments adds nothing.
	 */
	private static void documentation(StringBuilder out, Element e, String indent, String open, String close) {
		for (Comment c : e.getOwnedComments()) {
			out.append(indent).append(open).append(escape(c.getBody())).append(close).append("\n");
		}
	}

	/** The XML Schema of a model: a complexType per class, a simpleType per enumeration. */
	static String schema(Model model) {
		StringBuilder out = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
		out.append("<xs:schema xmlns:xs=\"http://www.w3.org/2001/XMLSchema\" elementFormDefault=\"qualified\">\n");
		for (Classifier c : classifiers(model)) {
			// An enumeration becomes a string restricted to its literal names, then the loop moves
			// on.
			if (c instanceof Enumeration en) {
				out.append("  <xs:simpleType name=\"").append(escape(en.getName())).append("\">\n");
				documentation(out, en, "    ", "<xs:annotation><xs:documentation>", "</xs:documentation></xs:annotation>");
				out.append("    <xs:restriction base=\"xs:string\">\n");
				for (EnumerationLiteral l : en.getOwnedLiterals()) {
					out.append("      <xs:enumeration value=\"").append(escape(l.getName())).append("\"/>\n");
				}
				out.append("    </xs:restriction>\n  </xs:simpleType>\n");
				continue;
			}
			out.append("  <xs:complexType name=\"").append(escape(c.getName())).append("\"").append(c.isAbstract() ? " abstract=\"true\"" : "").append(">\n");
			documentation(out, c, "    ", "<xs:annotation><xs:documentation>", "</xs:documentation></xs:annotation>");
			String indent = "    ";
			// Only the first general becomes the extension base, since XML Schema allows one; the
			// sequence then sits two levels deeper, hence the wider indent.
			if (!c.getGenerals().isEmpty()) {
				out.append("    <xs:complexContent>\n      <xs:extension base=\"").append(escape(c.getGenerals().get(0).getName())).append("\">\n");
				indent = "        ";
			}
			out.append(indent).append("<xs:sequence>\n");
			// Multiplicity maps directly: lower to minOccurs and an upper of -1 to unbounded, e.g.
			// [0..*] gives minOccurs="0" maxOccurs="unbounded".
			for (Property p : c.getAttributes()) {
				out.append(indent).append("  <xs:element name=\"").append(escape(p.getName())).append("\" type=\"").append(escape(xsdType(p.getType())))
						.append("\" minOccurs=\"").append(p.getLower()).append("\" maxOccurs=\"")
						.append(p.getUpper() < 0 ? "unbounded" : String.valueOf(p.getUpper())).append("\"/>\n");
			}
			out.append(indent).append("</xs:sequence>\n");
			// Closes the extension opened above under the same condition.
			if (!c.getGenerals().isEmpty()) {
				out.append("      </xs:extension>\n    </xs:complexContent>\n");
			}
			out.append("  </xs:complexType>\n");
		}
		return out.append("</xs:schema>\n").toString();
	}

	/** The DocBook article of a model: a section per class and enumeration. */
	static String docbook(Model model) {
		StringBuilder out = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
		// A DocBook 5 article titled with the model name, whose own comments follow as paragraphs.
		out.append("<article xmlns=\"http://docbook.org/ns/docbook\" version=\"5.0\">\n");
		out.append("  <title>").append(escape(model.getName())).append("</title>\n");
		documentation(out, model, "  ", "<para>", "</para>");
		for (Classifier c : classifiers(model)) {
			boolean enumeration = c instanceof Enumeration;
			// The title prefix tells enumerations, abstract classes and other classes apart.
			out.append("  <section>\n    <title>").append(enumeration ? "Enumeration " : c.isAbstract() ? "Abstract class " : "Class ")
					.append(escape(c.getName())).append("</title>\n");
			documentation(out, c, "    ", "<para>", "</para>");
			List<String> items = new ArrayList<String>();
			if (enumeration) {
				((Enumeration) c).getOwnedLiterals().forEach(l -> items.add(l.getName()));
			} else {
				for (Property p : c.getAttributes()) {
					// Reads name : type [lower..upper], e.g. price : Real [1..1] or tags : String
					// [0..*]; an untyped attribute shows null as its type.
					items.add(p.getName() + " : " + typeName(p.getType()) + " [" + p.getLower() + ".." + (p.getUpper() < 0 ? "*" : p.getUpper()) + "]");
				}
			}
			// A section without literals or attributes gets no list, since an empty itemizedlist
			// is not valid DocBook.
			if (!items.isEmpty()) {
				out.append("    <itemizedlist>\n");
				for (String item : items) {
					// Items are escaped only here, so names with < or & still yield well-formed
					// output.
					out.append("      <listitem><para>").append(escape(item)).append("</para></listitem>\n");
				}
				out.append("    </itemizedlist>\n");
			}
			out.append("  </section>\n");
		}
		return out.append("</article>\n").toString();
	}
}
