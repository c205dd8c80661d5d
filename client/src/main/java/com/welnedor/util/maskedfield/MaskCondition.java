package com.welnedor.util.maskedfield;

/**
 * This is a logical operator (either OR or AND) in tree of MaskElement.
 */
public class MaskCondition implements MaskElement {
	public final static boolean AND = true;
	public final static boolean OR = false;

	/** Operator AND=true or OR=false */
	protected boolean and;
	/** Element on left side of operator */
	protected MaskElement left;
	/** Element on right side of operator */
	protected MaskElement right;

	/**
	 * Both elements must be non-null, since match and toString call them.
	 */
	public MaskCondition(final boolean and_, final MaskElement left_,
			final MaskElement right_) {
		and = and_;
		left = left_;
		right = right_;
	}

	public String toString() {
		return ("rule(" + left.toString() + (and ? " and " : " or ")
				+ right.toString() + ")");
	}

	public boolean match(final char chr) {
		// Short-circuits: with AND the right element is not tested once left fails, and with OR
		// once left matches.
		if (and)
			return (left.match(chr) && right.match(chr));
		else
			return (left.match(chr) || right.match(chr));
	}
}
