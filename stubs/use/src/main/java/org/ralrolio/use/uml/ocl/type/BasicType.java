// Part of the USE stand-in (stubs/use): only what the project's code calls.
package org.ralrolio.use.uml.ocl.type;

/**
 * The basic OCL types, <code>OclAny</code> and the void type.
 */
public final class BasicType implements Type {

	public static final BasicType INTEGER = new BasicType("Integer");
	public static final BasicType REAL = new BasicType("Real");
	public static final BasicType STRING = new BasicType("String");
	public static final BasicType BOOLEAN = new BasicType("Boolean");
	public static final BasicType UNLIMITED_NATURAL = new BasicType("UnlimitedNatural");
	public static final BasicType OCL_ANY = new BasicType("OclAny");
	public static final BasicType VOID = new BasicType("OclVoid");

	private static final BasicType[] ALL = { INTEGER, REAL, STRING, BOOLEAN, UNLIMITED_NATURAL, OCL_ANY, VOID };

	private final String name;

	private BasicType(String name) {
		this.name = name;
	}

	/** The basic type of that name, or null. */
	public static BasicType byName(String name) {
		for (BasicType t : ALL) {
			if (t.name.equals(name)) {
				return t;
			}
		}
		return null;
	}

	public String shortName() {
		return name;
	}

	public String toString() {
		return name;
	}
}
