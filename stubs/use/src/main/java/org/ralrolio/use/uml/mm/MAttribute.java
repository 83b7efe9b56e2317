// Part of the USE stand-in (stubs/use): only what the project's code calls.
package org.ralrolio.use.uml.mm;

import org.ralrolio.use.uml.ocl.type.Type;

/**
 * An attribute of a class.
 */
public class MAttribute implements MModelElement {

	private final String name;
	private final Type type;
	private MClass owner;

	public MAttribute(String name, Type type) {
		this.name = name;
		this.type = type;
	}

	public String name() {
		return name;
	}

	public Type type() {
		return type;
	}

	public MClass owner() {
		return owner;
	}

	void setOwner(MClass owner) {
		this.owner = owner;
	}

	public String toString() {
		return name + " : " + type;
	}
}
