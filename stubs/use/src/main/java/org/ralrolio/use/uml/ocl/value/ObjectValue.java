// Part of the USE stand-in (stubs/use): only what the project's code calls.
package org.ralrolio.use.uml.ocl.value;

import org.ralrolio.use.uml.sys.MObject;

/**
 * An object, printed by its name.
 */
public class ObjectValue extends Value {

	private final MObject object;

	public ObjectValue(MObject object) {
		super(object.cls());
		this.object = object;
	}

	public MObject value() {
		return object;
	}

	public String toString() {
		return object.name();
	}
}
