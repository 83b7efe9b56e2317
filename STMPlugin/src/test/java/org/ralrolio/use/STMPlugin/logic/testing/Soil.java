/*
 * Compiles the tract metamodel from a fixed path, then applies the SOIL text line by line through
 * the system API. Each line is matched against three patterns, for creating an object, setting an
 * attribute and inserting a link. A line that fits none of them throws. Attribute values are
 * turned from their SOIL spelling into USE values by value.
 */
package org.ralrolio.use.STMPlugin.logic.testing;

import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.ralrolio.use.api.UseSystemApi;
import org.ralrolio.use.parser.use.USECompiler;
import org.ralrolio.use.uml.mm.MModel;
import org.ralrolio.use.uml.mm.ModelFactory;
import org.ralrolio.use.uml.ocl.value.BooleanValue;
import org.ralrolio.use.uml.ocl.value.EnumValue;
import org.ralrolio.use.uml.ocl.value.IntegerValue;
import org.ralrolio.use.uml.ocl.value.StringValue;
import org.ralrolio.use.uml.ocl.value.UndefinedValue;
import org.ralrolio.use.uml.ocl.value.Value;

/**
 * Runs the SOIL statements that TransformationValidator writes (<code>!new</code>,
 * <code>!x.a := v</code>, <code>!insert (a, b) into A</code>) on a state of the shipped tract
 * metamodel; an unknown class, object, attribute or association, a duplicate object or an ill-typed
 * link is an exception.
 */
class Soil {

	/**
	 * The path is relative to the working directory, so the tests must run from a directory two
	 * levels below the one that holds models.
	 */
	static final Path METAMODEL = Path.of("../../models/UML2STM_Testing/UML2STM_Tract.use");

	/**
	 * Class and object names must be word characters only; a quoted name with a space or hyphen
	 * does not match and the line is rejected.
	 */
	private static final Pattern NEW = Pattern.compile("!new (\\w+)\\('(\\w+)'\\)");
	/**
	 * The value is everything after ":= " up to the end of the line, and value converts it.
	 */
	private static final Pattern SET = Pattern.compile("!(\\w+)\\.(\\w+) := (.*)");
	private static final Pattern INSERT = Pattern.compile("!insert \\((\\w+), (\\w+)\\) into (\\w+)");

	static UseSystemApi run(String soil) throws IOException {
		StringWriter err = new StringWriter();
		MModel metamodel;
		try (InputStream in = Files.newInputStream(METAMODEL)) {
			metamodel = USECompiler.compileSpecification(in, METAMODEL.toString(), new PrintWriter(err), new ModelFactory());
		}
		// A null model means compilation failed, and the parser's messages are then in err.
		if (metamodel == null) {
			throw new IllegalStateException(err.toString());
		}
		UseSystemApi api = new UseSystemApi(metamodel);
		// Empty input splits into one empty line, which matches nothing and throws; trailing
		// newlines add no lines because split drops trailing empty strings.
		for (String line : soil.split("\n")) {
			Matcher m;
			if ((m = NEW.matcher(line)).matches()) {
				api.createObject(m.group(1), m.group(2));
			} else if ((m = SET.matcher(line)).matches()) {
				api.setAttributeValue(m.group(1), m.group(2), value(metamodel, m.group(3)));
			} else if ((m = INSERT.matcher(line)).matches()) {
				// The association is the third group of the statement but the first argument of
				// insertLink.
				api.insertLink(m.group(3), m.group(1), m.group(2));
			} else {
				throw new IllegalArgumentException("not a SOIL statement: " + line);
			}
		}
		return api;
	}

	private static Value value(MModel metamodel, String v) {
		// The first and last characters are dropped, so 'Ann' becomes Ann.
		if (v.startsWith("'")) {
			return new StringValue(v.substring(1, v.length() - 1));
		} else if (v.equals("true") || v.equals("false")) {
			return BooleanValue.get(Boolean.parseBoolean(v));
		} else if (v.equals("null")) {
			return new UndefinedValue(null);
		} else if (v.contains("::")) {
			String[] e = v.split("::");
			return new EnumValue(metamodel.enumType(e[0]), e[1]);
		}
		// Any other text must be an integer, e.g. -1 for an unlimited upper bound; anything else
		// throws NumberFormatException.
		return new IntegerValue(Integer.parseInt(v));
	}
}
