// Part of the USE stand-in (stubs/use): only what the project's code calls.
package org.ralrolio.use.uml.sys;

import java.util.List;

import org.ralrolio.use.uml.mm.MAssociation;

/**
 * A link of an association: one object per association end, in the order of the ends.
 */
public class MLink {

	private final MAssociation association;
	private final List<MObject> objects;

	MLink(MAssociation association, List<MObject> objects) {
		this.association = association;
		this.objects = List.copyOf(objects);
	}

	public MAssociation association() {
		return association;
	}

	public List<MObject> objects() {
		return objects;
	}
}
