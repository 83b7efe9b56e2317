// Part of the USE stand-in (stubs/use): only what the project's code calls.
package org.ralrolio.use.uml.ocl.value;

import org.ralrolio.use.uml.ocl.type.BasicType;

/**
 * An Integer.
 */
public class IntegerValue extends Value {

	private final int value;

	public IntegerValue(int value) {
		super(BasicType.INTEGER);
		this.value = value;
	}

	public int value() {
		return value;
	}

	public int compareTo(Value o) {
		return o instanceof IntegerValue i ? Integer.compare(value, i.value) : super.compareTo(o);
	}

	public String toString() {
		return String.valueOf(value);
	}
}
