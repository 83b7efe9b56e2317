package de.belvonia.xgenerator.core.model;

import java.util.ArrayList;
import java.util.List;

/**
 * An operation defined in OCL on a metaclass of the model, read from an operations file.
 */
public class AdditionalOperation {

	private final String name;
	private final String context;
	private final List<String[]> parameters = new ArrayList<String[]>();
	private final String resultType;
	private final String body;

	/**
	 * @param name the operation's name
	 * @param context the metaclass it is defined on, e.g. <code>Class</code>
	 * @param resultType the OCL type of its result
	 * @param body its OCL body
	 */
	public AdditionalOperation(String name, String context, String resultType, String body) {
		this.name = name;
		this.context = context;
		this.resultType = resultType;
		this.body = body;
	}

	/** Adds a parameter with its OCL type. */
	public void addParameter(String parameterName, String type) {
		parameters.add(new String[] { parameterName, type });
	}

	public String getName() {
		return name;
	}

	public String getContext() {
		return context;
	}

	/** The parameters as pairs of name and type. */
	public List<String[]> getParameters() {
		return parameters;
	}

	public String getResultType() {
		return resultType;
	}

	public String getBody() {
		return body;
	}
}
