/*
 * Reads additional operations from one XML file in the SAX parse that run starts. startElement
 * keeps the attributes of the current operation and gathers its parameters, characters buffers
 * text, and endElement at body builds an AdditionalOperation and appends it to the caller's list.
 * The fields carry this state from one callback to the next.
 */
package de.belvonia.xgenerator.core.model.parsing;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParserFactory;

import org.eclipse.core.resources.IFile;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;
import org.xml.sax.helpers.DefaultHandler;

import de.belvonia.xgenerator.core.model.AdditionalOperation;

/**
 * Reads an operations file:
 *
 * <pre>
 * &lt;operations&gt;
 *   &lt;operation name="hasAttribute" context="Class" type="Boolean"&gt;
 *     &lt;parameter name="n" type="String"/&gt;
 *     &lt;body&gt;self.ownedAttribute-&gt;exists(a | a.name = n)&lt;/body&gt;
 *   &lt;/operation&gt;
 * &lt;/operations&gt;
 * </pre>
 */
public class AdditionalOperationsHandler extends DefaultHandler {

	private final IFile file;
	private final List<AdditionalOperation> additionalOperations;
	/**
	 * Copied, because SAX may reuse the Attributes object once startElement returns.
	 */
	private Attributes operation;
	private final StringBuilder text = new StringBuilder();
	private final List<String[]> parameters = new ArrayList<String[]>();

	public AdditionalOperationsHandler(IFile file, List<AdditionalOperation> additionalOperations) {
		this.file = file;
		this.additionalOperations = additionalOperations;
	}

	/** Parses the file and appends its operations to the list. */
	public void run() throws Exception {
		try (InputStream in = file.getContents()) {
			// The location URI is passed as system id so that parse errors report this file.
			SAXParserFactory.newInstance().newSAXParser().parse(in, this, file.getLocationURI().toString());
		}
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		// Cleared at every start tag, so at the end of body the buffer holds only the body text,
		// as long as body has no child elements.
		text.setLength(0);
		if (qName.equals("operation")) {
			operation = new AttributesImpl(attributes);
			// Cleared per operation so that parameters never carry over to the next one.
			parameters.clear();
		} else if (qName.equals("parameter")) {
			parameters.add(new String[] { attributes.getValue("name"), attributes.getValue("type") });
		}
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		text.append(ch, start, length);
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		// The operation is built when its body ends, with only the parameters seen before it;
		// name, context and type are null when attributes are missing.
		if (qName.equals("body")) {
			AdditionalOperation op = new AdditionalOperation(operation.getValue("name"), operation.getValue("context"),
					operation.getValue("type"), text.toString().trim());
			for (String[] p : parameters) {
				op.addParameter(p[0], p[1]);
			}
			additionalOperations.add(op);
		}
	}
}
