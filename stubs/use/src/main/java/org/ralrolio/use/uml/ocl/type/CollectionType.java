// Part of the USE stand-in (stubs/use): only what the project's code calls.
package org.ralrolio.use.uml.ocl.type;

import java.util.Objects;

/**
 * Set, Bag, Sequence, OrderedSet or Collection of an element type.
 */
public class CollectionType implements Type {

	public static final String[] KINDS = { "Set", "Bag", "Sequence", "OrderedSet", "Collection" };

	private final String kind;
	private final Type elemType;

	public CollectionType(String kind, Type elemType) {
		this.kind = kind;
		this.elemType = elemType;
	}

	public String kind() {
		return kind;
	}

	public Type elemType() {
		return elemType;
	}

	public boolean isOrdered() {
		return kind.equals("Sequence") || kind.equals("OrderedSet");
	}

	public boolean isUnique() {
		return kind.equals("Set") || kind.equals("OrderedSet");
	}

	public boolean isKindOfCollection(VoidHandling h) {
		return true;
	}

	public boolean conformsTo(Type other) {
		if (other instanceof CollectionType c) {
			return (c.kind.equals(kind) || c.kind.equals("Collection")) && elemType.conformsTo(c.elemType);
		}
		return other == BasicType.OCL_ANY;
	}

	public String shortName() {
		return toString();
	}

	public boolean equals(Object o) {
		return o instanceof CollectionType c && c.kind.equals(kind) && c.elemType.equals(elemType);
	}

	public int hashCode() {
		return Objects.hash(kind, elemType);
	}

	public String toString() {
		return kind + "(" + elemType + ")";
	}
}
