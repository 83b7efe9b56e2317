// Part of the USE stand-in (stubs/use): only what the project's code calls.
package org.ralrolio.use.uml.mm;

import java.util.ArrayList;
import java.util.List;

/**
 * The multiplicity of an association end: one or more ranges, upper bound -1 meaning *.
 */
public class MMultiplicity {

	public static final int MANY = -1;

	/**
	 * A range lower..upper.
	 */
	public static class Range {
		private final int lower;
		private final int upper;

		public Range(int lower, int upper) {
			this.lower = lower;
			this.upper = upper;
		}

		public int getLower() {
			return lower;
		}

		public int getUpper() {
			return upper;
		}

		public boolean isGreaterOne() {
			return upper > 1 || upper == MANY;
		}

		public String toString() {
			String up = upper == MANY ? "*" : String.valueOf(upper);
			return lower == upper || (lower == 0 && upper == MANY) ? up : lower + ".." + up;
		}
	}

	private final List<Range> ranges = new ArrayList<>();

	public void addRange(int lower, int upper) {
		ranges.add(new Range(lower, upper));
	}

	public List<Range> getRanges() {
		return ranges;
	}

	public boolean isCollection() {
		return ranges.stream().anyMatch(Range::isGreaterOne);
	}

	public String toString() {
		List<String> parts = new ArrayList<>();
		ranges.forEach(r -> parts.add(r.toString()));
		return String.join(",", parts);
	}
}
