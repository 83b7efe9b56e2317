// Part of the USE stand-in (stubs/use): only what the project's code calls.
package org.ralrolio.use.uml.ocl.value;

import org.ralrolio.use.uml.ocl.type.BasicType;

/**
 * A String; printed in single quotes.
 */
public class StringValue extends Value {

	private final String value;

	public StringValue(String value) {
		super(BasicType.STRING);
		this.value = value;
	}

	public String value() {
		return value;
	}

	public String toString() {
		return "'" + value + "'";
	}
}
