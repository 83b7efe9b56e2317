// Part of the USE stand-in (stubs/use): only what the project's code calls.
package org.ralrolio.use.uml.mm;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.ralrolio.use.uml.ocl.type.EnumType;

/**
 * A model: enumerations, classes, associations and class invariants.
 */
public class MModel implements MModelElement {

	private final String name;
	private final Map<String, EnumType> enumTypes = new LinkedHashMap<>();
	private final Map<String, MClass> classes = new LinkedHashMap<>();
	private final Map<String, MAssociation> associations = new LinkedHashMap<>();
	private final List<MClassInvariant> invariants = new ArrayList<>();

	public MModel(String name) {
		this.name = name;
	}

	public String name() {
		return name;
	}

	public void addEnumType(EnumType e) {
		enumTypes.put(e.name(), e);
	}

	public Collection<EnumType> enumTypes() {
		return enumTypes.values();
	}

	public EnumType enumType(String name) {
		return enumTypes.get(name);
	}

	public void addClass(MClass cls) {
		cls.setModel(this);
		// A class whose name is already taken silently replaces the earlier one in this stub,
		// unlike USE, whose MModel.addClass throws MInvalidModelException for a duplicate name.
		classes.put(cls.name(), cls);
	}

	public Collection<MClass> classes() {
		return classes.values();
	}

	public MClass getClass(String name) {
		return classes.get(name);
	}

	public void addAssociation(MAssociation a) {
		associations.put(a.name(), a);
	}

	/** Adds an association class: the class and its association under one name. */
	public void addAssociationClass(MClass cls, MAssociation a) {
		cls.setAssociation(a);
		addClass(cls);
		addAssociation(a);
	}

	public Collection<MAssociation> associations() {
		return associations.values();
	}

	public MAssociation getAssociation(String name) {
		return associations.get(name);
	}

	public void addClassInvariant(MClassInvariant inv) {
		invariants.add(inv);
	}

	public List<MClassInvariant> classInvariants() {
		return invariants;
	}

	public void processWithVisitor(MMVisitor v) {
		v.visitModel(this);
	}

	public String toString() {
		return name;
	}
}
