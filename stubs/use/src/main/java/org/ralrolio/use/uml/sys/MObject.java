// Part of the USE stand-in (stubs/use): only what the project's code calls.
package org.ralrolio.use.uml.sys;

import java.util.ArrayList;
import java.util.List;

import org.ralrolio.use.uml.mm.MAssociationEnd;
import org.ralrolio.use.uml.mm.MClass;
import org.ralrolio.use.uml.mm.MNavigableElement;
import org.ralrolio.use.uml.ocl.value.Value;

/**
 * An object of a class; its attribute values are held by the system state.
 */
public class MObject {

	private final MClass cls;
	private final String name;

	MObject(MClass cls, String name) {
		this.cls = cls;
		this.name = name;
	}

	public MClass cls() {
		return cls;
	}

	public String name() {
		return name;
	}

	public MObjectState state(MSystemState systemState) {
		return systemState.objectState(this);
	}

	/**
	 * The objects linked to this one: this object stands at <code>srcEnd</code>, the result
	 * at <code>dstEnd</code> of the same association, in link order. Qualifiers are not
	 * supported; pass null.
	 */
	public List<MObject> getNavigableObjects(MSystemState systemState, MNavigableElement srcEnd, MNavigableElement dstEnd,
			List<List<Value>> qualifierValues) {
		MAssociationEnd src = (MAssociationEnd) srcEnd;
		MAssociationEnd dst = (MAssociationEnd) dstEnd;
		List<MAssociationEnd> ends = dst.association().associationEnds();
		int srcIndex = ends.indexOf(src);
		int dstIndex = ends.indexOf(dst);
		List<MObject> result = new ArrayList<>();
		if (srcIndex < 0) {
			return result;
		}
		for (MLink link : systemState.links(dst.association())) {
			if (link.objects().get(srcIndex) == this) {
				result.add(link.objects().get(dstIndex));
			}
		}
		return result;
	}

	public String toString() {
		return name;
	}
}
