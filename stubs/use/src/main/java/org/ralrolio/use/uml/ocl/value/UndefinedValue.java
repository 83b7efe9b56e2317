// Part of the USE stand-in (stubs/use): only what the project's code calls.
package org.ralrolio.use.uml.ocl.value;

import org.ralrolio.use.uml.ocl.type.Type;

/**
 * The undefined value of a type, printed <code>null</code>.
 */
public class UndefinedValue extends Value {

	public UndefinedValue(Type type) {
		super(type);
	}

	public boolean isUndefined() {
		return true;
	}

	public boolean equals(Object o) {
		return o instanceof UndefinedValue;
	}

	public String toString() {
		return "null";
	}
}
