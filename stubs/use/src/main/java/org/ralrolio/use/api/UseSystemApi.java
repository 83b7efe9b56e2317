// Part of the USE stand-in (stubs/use): only what the project's code calls.
package org.ralrolio.use.api;

import java.util.ArrayList;
import java.util.List;

import org.ralrolio.use.uml.mm.MAssociation;
import org.ralrolio.use.uml.mm.MAttribute;
import org.ralrolio.use.uml.mm.MClass;
import org.ralrolio.use.uml.mm.MModel;
import org.ralrolio.use.uml.ocl.value.Value;
import org.ralrolio.use.uml.sys.MObject;
import org.ralrolio.use.uml.sys.MSystem;

/**
 * Builds a system state: creates objects, sets attribute values and inserts links, naming
 * classes, objects and associations by their names.
 */
public class UseSystemApi {

	private final MSystem system;

	public UseSystemApi(MModel model) {
		this.system = new MSystem(model);
	}

	public MSystem getSystem() {
		return system;
	}

	public MObject createObject(String className, String objectName) {
		MClass c = system.model().getClass(className);
		if (c == null) {
			throw new IllegalArgumentException("unknown class " + className);
		}
		return system.state().createObject(c, objectName);
	}

	private MObject object(String name) {
		MObject o = system.state().objectByName(name);
		if (o == null) {
			throw new IllegalArgumentException("unknown object " + name);
		}
		return o;
	}

	public void setAttributeValue(String objectName, String attributeName, Value value) {
		MObject o = object(objectName);
		MAttribute a = o.cls().attribute(attributeName);
		if (a == null) {
			throw new IllegalArgumentException("class " + o.cls().name() + " has no attribute " + attributeName);
		}
		if (!value.isUndefined() && !value.type().conformsTo(a.type())) {
			throw new IllegalArgumentException("a value of type " + value.type() + " does not fit " + a);
		}
		o.state(system.state()).setAttributeValue(a, value);
	}

	public void insertLink(String associationName, String... objectNames) {
		MAssociation a = system.model().getAssociation(associationName);
		if (a == null) {
			throw new IllegalArgumentException("unknown association " + associationName);
		}
		List<MObject> objects = new ArrayList<>();
		for (String n : objectNames) {
			objects.add(object(n));
		}
		system.state().insertLink(a, objects);
	}
}
