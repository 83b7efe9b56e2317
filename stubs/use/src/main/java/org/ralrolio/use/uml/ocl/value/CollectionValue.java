// Part of the USE stand-in (stubs/use): only what the project's code calls.
package org.ralrolio.use.uml.ocl.value;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.ralrolio.use.uml.ocl.type.CollectionType;

/**
 * A Set, Bag, Sequence or OrderedSet. Sets and OrderedSets hold no duplicates; Sets and Bags
 * are kept sorted, so that they print and compare the same whatever the order of insertion.
 */
public class CollectionValue extends Value {

	private final List<Value> elements = new ArrayList<>();

	public CollectionValue(CollectionType type, List<? extends Value> elements) {
		super(type);
		for (Value v : elements) {
			if (!type.isUnique() || !this.elements.contains(v)) {
				this.elements.add(v);
			}
		}
		if (!type.isOrdered()) {
			Collections.sort(this.elements);
		}
	}

	public CollectionType collectionType() {
		return (CollectionType) type();
	}

	public List<Value> elements() {
		return Collections.unmodifiableList(elements);
	}

	public int size() {
		return elements.size();
	}

	public String toString() {
		List<String> s = new ArrayList<>();
		elements.forEach(e -> s.add(e.toString()));
		return collectionType().kind() + "{" + String.join(",", s) + "}";
	}
}
