// Part of the USE stand-in (stubs/use): only what the project's code calls.
package org.ralrolio.use.uml.sys;

import java.util.LinkedHashMap;
import java.util.Map;

import org.ralrolio.use.uml.mm.MAttribute;
import org.ralrolio.use.uml.ocl.value.UndefinedValue;
import org.ralrolio.use.uml.ocl.value.Value;

/**
 * The attribute values of one object; an attribute never set is undefined.
 */
public class MObjectState {

	private final MObject object;
	private final Map<String, Value> values = new LinkedHashMap<>();

	MObjectState(MObject object) {
		this.object = object;
		for (MAttribute a : object.cls().allAttributes()) {
			values.put(a.name(), new UndefinedValue(a.type()));
		}
	}

	public MObject object() {
		return object;
	}

	/** The value of the attribute of that name; an unknown name is an error. */
	public Value attributeValue(String attrName) {
		if (!values.containsKey(attrName)) {
			throw new IllegalArgumentException("class " + object.cls().name() + " has no attribute " + attrName);
		}
		return values.get(attrName);
	}

	public void setAttributeValue(MAttribute attr, Value value) {
		attributeValue(attr.name());
		values.put(attr.name(), value);
	}
}
