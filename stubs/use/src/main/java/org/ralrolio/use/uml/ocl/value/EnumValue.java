// Part of the USE stand-in (stubs/use): only what the project's code calls.
package org.ralrolio.use.uml.ocl.value;

import org.ralrolio.use.uml.ocl.type.EnumType;

/**
 * An enumeration literal, printed <code>E::lit</code>.
 */
public class EnumValue extends Value {

	private final String literal;

	public EnumValue(EnumType type, String literal) {
		super(type);
		this.literal = literal;
	}

	public String value() {
		return literal;
	}

	public String toString() {
		return type() + "::" + literal;
	}
}
