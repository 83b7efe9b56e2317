// Part of the USE stand-in (stubs/use): only what the project's code calls.
package org.ralrolio.use.uml.mm;

import org.ralrolio.use.uml.ocl.type.Type;

/**
 * Something that can be navigated to by a role name: an association end.
 */
public interface MNavigableElement extends MModelElement {

	/** The class at this end. */
	MClass cls();

	/** Whether navigating here gives a collection. */
	boolean isCollection();

	/** The type of a navigation to this end. */
	Type getType();
}
