package com.id.common.exceptions;

/**
 * AccountNotFoundException.java
 * 
 * Account record not found
 */
public class AccountNotFoundException extends Exception {
	private static final long serialVersionUID = 5285079718951023520L;

	/**
	 * The missing account id becomes the exception message, returned by getMessage().
	 */
	public AccountNotFoundException(String accountId)
	{
	    // No additional processing at this time.
	    // The parent's constructor will set the message for this exception.
	    super(accountId);
	}
}
