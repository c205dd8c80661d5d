package com.welnedor.util.maskedfield;

/**
 * Base interface of mask elements used to build the entire mask filters tree
 */
public interface MaskElement {
	public String toString();

	/**
	 * Returns true when the single character passes this element.
	 */
	public boolean match(char chr);
}
