/*
 * Starts the headless application in its own JVM, using the Equinox launcher in the directory
 * named by the xgenerator.dir system property, on a copy of a fixture project placed in a
 * temporary folder, and collects the marker lines it prints. The test runs several task arguments
 * in turn on the same workspace and project, so each run sees the files the earlier ones left:
 * "31", then "clean", then "1", then "1" again after the model file is deleted. run and copy are
 * public and static so that the UI program test can reuse them.
 */
package de.belvonia.xgenerator.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Runs the headless xGenerator (the core's application) under Equinox on a fixture project.
 */
public class XGeneratorHeadlessTest {

	/** Runs the application; returns the lines it printed for markers. */
	public static List<String> run(Path workspace, Path project, String tasks) throws IOException, InterruptedException {
		// xgenerator.dir must be set. If it is not, new File(null) throws a NullPointerException.
		File dir = new File(System.getProperty("xgenerator.dir"));
		// The launcher jar path is relative to dir, which becomes the working directory. After the
		// workspace and application id come the application's own arguments: the project path, the
		// model file name and the tasks.
		Process p = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "java").toString(), "-jar",
				"plugins/org.eclipse.equinox.launcher.jar", "-clean", "-data", workspace.toString(), "-application",
				"de.belvonia.xgenerator.core.headless", project.toString(), "Library.uml", tasks).directory(dir).redirectErrorStream(true).start();
		// Error output is merged into this stream. Reading it to the end before waitFor keeps the
		// child from blocking on a full pipe.
		String out = new String(p.getInputStream().readAllBytes());
		// The whole output is the failure message, so a nonzero exit code shows what the program
		// printed.
		assertEquals(0, p.waitFor(), out);
		// Only lines shaped like path:number: text count as markers, where the path has no spaces
		// and may be empty. For example, "xsd/Library.xsd:12: XSD check: ..." matches, and so does
		// ":0: Model: ...".
		return out.lines().filter(l -> l.matches("[^ ]*:\\d+: .*")).collect(Collectors.toList());
	}

	public static void copy(Path from, Path to) throws IOException {
		try (Stream<Path> files = Files.walk(from)) {
			// Files.walk yields from first and each directory before its contents, so every folder
			// is created before the files in it. The root itself maps to to, because relativize
			// gives an empty path. Files.copy without options throws if a target already exists.
			// Passing a String lets the relative path resolve under to even when from belongs to
			// another file system.
			for (Path f : files.toList()) {
				Files.copy(f, to.resolve(from.relativize(f).toString()));
			}
		}
	}

	@Test
	void buildsValidatesAndCleansAProject(@TempDir Path tmp) throws Exception {
		Path project = tmp.resolve("Library");
		copy(Paths.get(getClass().getResource("/Library").toURI()), project);
		Path workspace = tmp.resolve("workspace");

		List<String> markers = run(workspace, project, "31");
		// The validation markers are filtered and sorted, so the order in which the application
		// prints them does not matter.
		assertEquals(List.of(
				"model/Library.uml:0: Validation: Invariant capitalizedClasses is violated by Library::loan Record [capitalizedClasses: A class name starts with a capital letter. It becomes a type name.]",
				"model/Library.uml:0: Validation: Invariant threeLiterals is violated by Library::Genre [threeLiterals: An enumeration has at least three literals.]"),
				markers.stream().filter(m -> m.contains("Validation")).sorted().toList());
		String xsd = Files.readString(project.resolve("xsd/Library.xsd"));
		List<String> xsdLines = xsd.lines().toList();
		assertTrue(xsd.contains("<xs:complexType name=\"Book\">\n    <xs:annotation><xs:documentation>A book that can be lent.</xs:documentation></xs:annotation>"), xsd);
		assertTrue(xsd.contains("<xs:element name=\"loans\" type=\"loan Record\" minOccurs=\"0\" maxOccurs=\"unbounded\"/>"), xsd);
		assertTrue(xsd.contains("<xs:element name=\"genre\" type=\"Genre\" minOccurs=\"1\" maxOccurs=\"1\"/>"), xsd);
		assertTrue(xsd.contains("<xs:enumeration value=\"poetry\"/>"), xsd);
		// indexOf is 0-based, and the +1 turns it into the 1-based line used in markers. A missing
		// line gives -1 + 1 = 0.
		int line = xsdLines.indexOf("  <xs:complexType name=\"loan Record\">") + 1;
		// The generated XSD keeps the invalid type name "loan Record", and the check reports it at
		// that line.
		assertTrue(markers.contains("xsd/Library.xsd:" + line
				+ ": XSD check: s4s-att-invalid-value: Invalid attribute value for 'name' in element 'complexType'. Recorded reason: cvc-datatype-valid.1.2.1: 'loan Record' is not a valid value for 'NCName'."),
				markers.toString());
		String docbook = Files.readString(project.resolve("docbook/Library.xml"));
		assertTrue(docbook.contains("<section>\n    <title>Enumeration Genre</title>\n    <para>What a book is about.</para>"), docbook);
		assertTrue(docbook.contains("<listitem><para>title : String [1..1]</para></listitem>"), docbook);
		// Neither a namedClasses violation nor any DocBook problem may appear.
		assertFalse(markers.stream().anyMatch(m -> m.contains("namedClasses") || m.contains("DocBook")), markers.toString());

		// "clean" prints no markers and removes both generated folders.
		assertEquals(List.of(), run(workspace, project, "clean"));
		assertFalse(Files.exists(project.resolve("xsd")));
		assertFalse(Files.exists(project.resolve("docbook")));

		// This run reports two markers and writes neither output folder.
		assertEquals(2, run(workspace, project, "1").size());
		assertFalse(Files.exists(project.resolve("xsd")));
		assertFalse(Files.exists(project.resolve("docbook")));

		// a missing model file is a problem of the project
		Files.delete(project.resolve("model/Library.uml"));
		markers = run(workspace, project, "1");
		assertEquals(1, markers.size(), markers.toString());
		assertTrue(markers.get(0).startsWith(":0: Model: ") && markers.get(0).contains("Library.uml"), markers.toString());
	}
}
