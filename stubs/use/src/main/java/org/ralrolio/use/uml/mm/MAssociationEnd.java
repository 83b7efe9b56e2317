// Part of the USE stand-in (stubs/use): only what the project's code calls.
package org.ralrolio.use.uml.mm;

import org.ralrolio.use.uml.ocl.type.CollectionType;
import org.ralrolio.use.uml.ocl.type.Type;

/**
 * An end of an association: the class, the role name, the multiplicity and the aggregation kind
 * (0 none, 1 shared, 2 composite).
 */
public class MAssociationEnd implements MNavigableElement {

	public static final int NONE = 0;
	public static final int AGGREGATION = 1;
	public static final int COMPOSITION = 2;

	private final MClass cls;
	private final String name;
	private final MMultiplicity multiplicity;
	private final int aggregationKind;
	private final boolean ordered;
	private MAssociation association;

	public MAssociationEnd(MClass cls, String name, MMultiplicity multiplicity, int aggregationKind, boolean ordered) {
		this.cls = cls;
		this.name = name;
		this.multiplicity = multiplicity;
		this.aggregationKind = aggregationKind;
		this.ordered = ordered;
	}

	public String name() {
		return name;
	}

	public MClass cls() {
		return cls;
	}

	public MMultiplicity multiplicity() {
		return multiplicity;
	}

	public int aggregationKind() {
		return aggregationKind;
	}

	public boolean isOrdered() {
		return ordered;
	}

	public MAssociation association() {
		return association;
	}

	void setAssociation(MAssociation association) {
		this.association = association;
	}

	public boolean isCollection() {
		return multiplicity.isCollection();
	}

	public Type getType() {
		return isCollection() ? new CollectionType(ordered ? "OrderedSet" : "Set", cls) : cls;
	}

	public String toString() {
		return cls.name() + "[" + multiplicity + "] role " + name + (ordered ? " ordered" : "");
	}
}
