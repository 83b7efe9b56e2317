// Part of the USE stand-in (stubs/use): only what the project's code calls.
package org.ralrolio.use.uml.sys;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.ralrolio.use.uml.mm.MAssociation;
import org.ralrolio.use.uml.mm.MClass;

/**
 * A system state: objects with their attribute values, and links.
 */
public class MSystemState {

	private final MSystem system;
	private final Map<String, MObject> objects = new LinkedHashMap<>();
	private final Map<MObject, MObjectState> objectStates = new LinkedHashMap<>();
	private final List<MLink> links = new ArrayList<>();

	MSystemState(MSystem system) {
		this.system = system;
	}

	public MSystem system() {
		return system;
	}

	/**
	 * Creates an object; a null name gives the next free name of the form
	 * <code>class1</code>, <code>class2</code>, ...
	 */
	public MObject createObject(MClass cls, String name) {
		if (cls.isAbstract()) {
			throw new IllegalArgumentException("class " + cls.name() + " is abstract");
		}
		if (name == null) {
			int i = 1;
			while (objects.containsKey(cls.name().toLowerCase() + i)) {
				i++;
			}
			name = cls.name().toLowerCase() + i;
		} else if (objects.containsKey(name)) {
			throw new IllegalArgumentException("an object named " + name + " exists already");
		}
		MObject o = new MObject(cls, name);
		objects.put(name, o);
		objectStates.put(o, new MObjectState(o));
		return o;
	}

	public Collection<MObject> allObjects() {
		return objects.values();
	}

	public MObject objectByName(String name) {
		return objects.get(name);
	}

	/** The objects of a class and of its subclasses. */
	public List<MObject> objectsOfClassAndSubClasses(MClass cls) {
		List<MObject> result = new ArrayList<>();
		for (MObject o : objects.values()) {
			if (o.cls().isSubClassOf(cls)) {
				result.add(o);
			}
		}
		return result;
	}

	MObjectState objectState(MObject o) {
		return objectStates.get(o);
	}

	/** Links the objects, one per association end in the order of the ends. */
	public MLink insertLink(MAssociation association, List<MObject> linked) {
		if (linked.size() != association.associationEnds().size()) {
			throw new IllegalArgumentException("association " + association.name() + " links "
					+ association.associationEnds().size() + " objects");
		}
		for (int i = 0; i < linked.size(); i++) {
			MClass endClass = association.associationEnds().get(i).cls();
			if (!linked.get(i).cls().isSubClassOf(endClass)) {
				throw new IllegalArgumentException("object " + linked.get(i).name() + " is not of class " + endClass.name());
			}
		}
		MLink link = new MLink(association, linked);
		links.add(link);
		return link;
	}

	public List<MLink> links(MAssociation association) {
		List<MLink> result = new ArrayList<>();
		for (MLink l : links) {
			if (l.association() == association) {
				result.add(l);
			}
		}
		return result;
	}
}
