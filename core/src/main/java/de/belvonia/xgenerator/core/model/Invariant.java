package de.belvonia.xgenerator.core.model;

/**
 * A rule that every element of a metaclass must keep, in OCL over <code>self</code>.
 */
public class Invariant {

	private final String name;
	private final String context;
	private final String documentation;
	private final String body;

	public Invariant(String name, String context, String documentation, String body) {
		this.name = name;
		this.context = context;
		this.documentation = documentation;
		this.body = body;
	}

	public String getName() {
		return name;
	}

	public String getContext() {
		return context;
	}

	public String getDocumentation() {
		return documentation;
	}

	public String getBody() {
		return body;
	}
}
