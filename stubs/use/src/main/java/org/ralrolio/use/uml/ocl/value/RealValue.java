// Part of the USE stand-in (stubs/use): only what the project's code calls.
package org.ralrolio.use.uml.ocl.value;

import org.ralrolio.use.uml.ocl.type.BasicType;

/**
 * A Real.
 */
public class RealValue extends Value {

	private final double value;

	public RealValue(double value) {
		super(BasicType.REAL);
		this.value = value;
	}

	public double value() {
		return value;
	}

	public int compareTo(Value o) {
		return o instanceof RealValue r ? Double.compare(value, r.value) : super.compareTo(o);
	}

	public String toString() {
		return String.valueOf(value);
	}
}
