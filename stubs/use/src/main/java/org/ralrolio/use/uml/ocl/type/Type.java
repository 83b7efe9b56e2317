// Part of the USE stand-in (stubs/use): only what the project's code calls.
package org.ralrolio.use.uml.ocl.type;

/**
 * An OCL type. <code>toString()</code> gives its OCL name.
 */
public interface Type {

	/** Whether a test treats the void type as a kind of the asked one. */
	enum VoidHandling { INCLUDE_VOID, EXCLUDE_VOID }

	String shortName();

	default boolean isKindOfCollection(VoidHandling h) {
		return false;
	}

	default boolean isKindOfClass(VoidHandling h) {
		return false;
	}

	default boolean isKindOfAssociation(VoidHandling h) {
		return false;
	}

	/** Whether a value of this type may stand where <code>other</code> is expected. */
	default boolean conformsTo(Type other) {
		return equals(other) || other == BasicType.OCL_ANY || this == BasicType.VOID
				|| (this == BasicType.INTEGER && other == BasicType.REAL);
	}
}
