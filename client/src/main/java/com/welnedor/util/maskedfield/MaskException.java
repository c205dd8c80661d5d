package com.welnedor.util.maskedfield;

/**
 * Unchecked exception for errors in a mask.
 */
public class MaskException extends RuntimeException {
	/**
	 * Callers need no throws clause; the message becomes the exception detail.
	 */
	public MaskException(final String message) {
		super(message);
	}
}
