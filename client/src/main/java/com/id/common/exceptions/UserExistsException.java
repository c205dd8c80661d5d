package com.id.common.exceptions;

/**
 * UserExistsException.java
 * 
 * Attempted to create a duplicate user record
 */
public class UserExistsException extends Exception {
	private static final long serialVersionUID = -6832113233244545697L;

	/**
	 * The duplicate user id becomes the exception message, returned by getMessage().
	 */
	public UserExistsException(String userId)
	{
	    // No additional processing at this time.
	    // The parent's constructor will set the message for this exception.
	    super(userId);
	}
}
