// Part of the USE stand-in (stubs/use): only what the project's code calls.
package org.ralrolio.use.uml.ocl.type;

import java.util.List;

/**
 * An enumeration with its literals.
 */
public class EnumType implements Type {

	private final String name;
	private final List<String> literals;

	public EnumType(String name, List<String> literals) {
		this.name = name;
		this.literals = List.copyOf(literals);
	}

	public String name() {
		return name;
	}

	public String shortName() {
		return name;
	}

	public List<String> getLiterals() {
		return literals;
	}

	public String toString() {
		return name;
	}
}
