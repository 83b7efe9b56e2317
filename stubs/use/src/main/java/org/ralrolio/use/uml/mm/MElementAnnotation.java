// Part of the USE stand-in (stubs/use): only what the project's code calls.
package org.ralrolio.use.uml.mm;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * An annotation <code>@Name(key="value", ...)</code> of a model element.
 */
public class MElementAnnotation {

	private final String name;
	private final Map<String, String> details;

	public MElementAnnotation(String name, Map<String, String> details) {
		this.name = name;
		this.details = new LinkedHashMap<>(details);
	}

	public String getName() {
		return name;
	}

	public Map<String, String> getValues() {
		return details;
	}

	public String getAnnotationValue(String key) {
		return details.get(key);
	}
}
