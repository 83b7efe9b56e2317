/*
 * Reads invariants from one XML file in a SAX parse started by run. startElement records name and
 * context of the current invariant, characters buffers text, documentation is stored when it ends,
 * and the end of body appends an Invariant to the caller's list. The fields carry this state
 * between callbacks.
 */
package de.belvonia.xgenerator.core.model.parsing;

import java.io.InputStream;
import java.util.List;

import javax.xml.parsers.SAXParserFactory;

import org.eclipse.core.resources.IFile;
import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import de.belvonia.xgenerator.core.model.Invariant;

/**
 * Reads an invariants file:
 *
 * <pre>
 * &lt;invariants&gt;
 *   &lt;invariant name="namedClass" context="Class"&gt;
 *     &lt;documentation&gt;Every class has a name.&lt;/documentation&gt;
 *     &lt;body&gt;self.name &lt;&gt; ''&lt;/body&gt;
 *   &lt;/invariant&gt;
 * &lt;/invariants&gt;
 * </pre>
 */
public class InvariantsHandler extends DefaultHandler {

	private final IFile file;
	private final List<Invariant> invariants;
	private String name;
	private String context;
	private String documentation;
	private final StringBuilder text = new StringBuilder();

	public InvariantsHandler(IFile file, List<Invariant> invariants) {
		this.file = file;
		this.invariants = invariants;
	}

	/** Parses the file and appends its invariants to the list. */
	public void run() throws Exception {
		try (InputStream in = file.getContents()) {
			SAXParserFactory.newInstance().newSAXParser().parse(in, this, file.getLocationURI().toString());
		}
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		// Cleared at each start tag, so each closing tag sees only its own text.
		text.setLength(0);
		if (qName.equals("invariant")) {
			name = attributes.getValue("name");
			context = attributes.getValue("context");
			// Reset per invariant so that an invariant without documentation does not inherit the
			// previous one's.
			documentation = null;
		}
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		text.append(ch, start, length);
	}

	@Override
	public void endElement(String uri, String localName, String qName) {
		if (qName.equals("documentation")) {
			documentation = text.toString().trim();
		} else if (qName.equals("body")) {
			// The end of body completes the invariant, so documentation must come before body to
			// be included.
			invariants.add(new Invariant(name, context, documentation, text.toString().trim()));
		}
	}
}
