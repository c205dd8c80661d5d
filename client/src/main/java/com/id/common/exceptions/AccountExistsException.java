package com.id.common.exceptions;

/**
 * AccountExistsException.java
 * 
 * Attempted to create a duplicate account record
 */
public class AccountExistsException extends Exception {
	private static final long serialVersionUID = 6825674236636391460L;

	/**
	 * The account id becomes the exception message, returned by getMessage().
	 */
	public AccountExistsException(String accountId)
	{
	    // No additional processing at this time.
	    // The parent's constructor will set the message for this exception.
	    super(accountId);
	}
}
