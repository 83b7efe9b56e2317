// Part of the USE stand-in (stubs/use): only what the project's code calls.
package org.ralrolio.use.uml.ocl.value;

import org.ralrolio.use.uml.ocl.type.Type;

/**
 * An OCL value with its type. Values compare by content.
 */
public abstract class Value implements Comparable<Value> {

	private final Type type;

	protected Value(Type type) {
		this.type = type;
	}

	public Type type() {
		return type;
	}

	public boolean isUndefined() {
		return false;
	}

	/** The value, " : " and its type, e.g. <code>42 : Integer</code>. */
	public String toStringWithType() {
		return this + " : " + type;
	}

	public int compareTo(Value o) {
		return toString().compareTo(o.toString());
	}

	public boolean equals(Object o) {
		return o instanceof Value v && v.getClass() == getClass() && v.toString().equals(toString());
	}

	public int hashCode() {
		return toString().hashCode();
	}
}
