// Part of the USE stand-in (stubs/use): only what the project's code calls.
package org.ralrolio.use.uml.mm;

import java.util.List;

import org.ralrolio.use.uml.ocl.type.Type;

/**
 * An association between two or more association ends; the association of an association class
 * knows that class.
 */
public class MAssociation implements MModelElement {

	private final String name;
	private final List<MAssociationEnd> ends;
	private MClass associationClass;

	public MAssociation(String name, List<MAssociationEnd> ends) {
		this.name = name;
		this.ends = List.copyOf(ends);
		this.ends.forEach(e -> e.setAssociation(this));
	}

	public String name() {
		return name;
	}

	public List<MAssociationEnd> associationEnds() {
		return ends;
	}

	/** The class of an association class, else null. */
	public MClass associationClass() {
		return associationClass;
	}

	void setAssociationClass(MClass cls) {
		this.associationClass = cls;
	}

	/** Whether it is an association class. */
	public boolean isKindOfClass(Type.VoidHandling h) {
		return associationClass != null;
	}

	/** The largest aggregation kind of its ends (0 none, 1 shared, 2 composite). */
	public int aggregationKind() {
		return ends.stream().mapToInt(MAssociationEnd::aggregationKind).max().orElse(0);
	}

	public String toString() {
		return name;
	}
}
