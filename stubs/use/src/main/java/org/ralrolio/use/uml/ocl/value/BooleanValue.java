// Part of the USE stand-in (stubs/use): only what the project's code calls.
package org.ralrolio.use.uml.ocl.value;

import org.ralrolio.use.uml.ocl.type.BasicType;

/**
 * true or false.
 */
public class BooleanValue extends Value {

	public static final BooleanValue TRUE = new BooleanValue(true);
	public static final BooleanValue FALSE = new BooleanValue(false);

	private final boolean value;

	private BooleanValue(boolean value) {
		super(BasicType.BOOLEAN);
		this.value = value;
	}

	public static BooleanValue get(boolean b) {
		return b ? TRUE : FALSE;
	}

	public boolean value() {
		return value;
	}

	public String toString() {
		return String.valueOf(value);
	}
}
