// Part of the USE stand-in (stubs/use): only what the project's code calls.
package org.ralrolio.use.uml.mm;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.ralrolio.use.uml.ocl.type.BasicType;
import org.ralrolio.use.uml.ocl.type.Type;

/**
 * A class of a model; it is also the type of its objects. An association class holds its
 * association.
 */
public class MClass implements MModelElement, Type {

	private final String name;
	private final boolean isAbstract;
	private MModel model;
	private MAssociation association;
	private final List<MClass> parents = new ArrayList<>();
	private final Map<String, MAttribute> attributes = new LinkedHashMap<>();
	private final Map<String, MOperation> operations = new LinkedHashMap<>();

	public MClass(String name, boolean isAbstract) {
		this.name = name;
		this.isAbstract = isAbstract;
	}

	public String name() {
		return name;
	}

	public String shortName() {
		return name;
	}

	public boolean isAbstract() {
		return isAbstract;
	}

	public MModel model() {
		return model;
	}

	void setModel(MModel model) {
		this.model = model;
	}

	/** The association of an association class, else null. */
	public MAssociation association() {
		return association;
	}

	void setAssociation(MAssociation association) {
		this.association = association;
		association.setAssociationClass(this);
	}

	public void addParent(MClass parent) {
		parents.add(parent);
	}

	public List<MClass> parents() {
		return parents;
	}

	public Set<MClass> allParents() {
		Set<MClass> all = new LinkedHashSet<>();
		for (MClass p : parents) {
			all.add(p);
			all.addAll(p.allParents());
		}
		return all;
	}

	public Set<MClass> children() {
		Set<MClass> ch = new LinkedHashSet<>();
		for (MClass c : model.classes()) {
			if (c.parents.contains(this)) {
				ch.add(c);
			}
		}
		return ch;
	}

	public Set<MClass> allChildren() {
		Set<MClass> all = new LinkedHashSet<>();
		for (MClass c : children()) {
			all.add(c);
			all.addAll(c.allChildren());
		}
		return all;
	}

	public boolean isSubClassOf(MClass other) {
		return this == other || allParents().contains(other);
	}

	/**
	 * A repeated attribute name replaces the earlier attribute in this stub, while USE rejects it
	 * with an exception.
	 */
	public void addAttribute(MAttribute a) {
		a.setOwner(this);
		attributes.put(a.name(), a);
	}

	public Collection<MAttribute> attributes() {
		return attributes.values();
	}

	public List<MAttribute> allAttributes() {
		List<MAttribute> all = new ArrayList<>();
		for (MClass p : allParents()) {
			all.addAll(p.attributes());
		}
		all.addAll(attributes());
		return all;
	}

	/** The attribute of that name, searched in the parents too, or null. */
	public MAttribute attribute(String name) {
		for (MAttribute a : allAttributes()) {
			if (a.name().equals(name)) {
				return a;
			}
		}
		return null;
	}

	public void addOperation(MOperation op) {
		op.setClass(this);
		operations.put(op.name(), op);
	}

	public Collection<MOperation> operations() {
		return operations.values();
	}

	/** The operation of that name, searched in the parents too, or null. */
	public MOperation operation(String name) {
		if (operations.containsKey(name)) {
			return operations.get(name);
		}
		for (MClass p : parents) {
			MOperation op = p.operation(name);
			if (op != null) {
				return op;
			}
		}
		return null;
	}

	/** The associations this class or one of its parents takes part in. */
	public Set<MAssociation> associations() {
		Set<MAssociation> result = new LinkedHashSet<>();
		for (MAssociation a : model.associations()) {
			for (MAssociationEnd e : a.associationEnds()) {
				if (isSubClassOf(e.cls())) {
					result.add(a);
				}
			}
		}
		return result;
	}

	/** The ends reachable from this class, by role name. */
	public Map<String, MNavigableElement> navigableEnds() {
		Map<String, MNavigableElement> result = new LinkedHashMap<>();
		for (MAssociation a : associations()) {
			for (MAssociationEnd from : a.associationEnds()) {
				if (isSubClassOf(from.cls())) {
					for (MAssociationEnd to : a.associationEnds()) {
						if (to != from) {
							result.put(to.name(), to);
						}
					}
				}
			}
		}
		return result;
	}

	public MNavigableElement navigableEnd(String roleName) {
		return navigableEnds().get(roleName);
	}

	public boolean isKindOfClass(VoidHandling h) {
		return true;
	}

	public boolean isKindOfAssociation(VoidHandling h) {
		return association != null;
	}

	public boolean conformsTo(Type other) {
		return other == BasicType.OCL_ANY || (other instanceof MClass c && isSubClassOf(c));
	}

	public String toString() {
		return name;
	}
}
