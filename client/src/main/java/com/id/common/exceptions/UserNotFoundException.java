package com.id.common.exceptions;

/**
 * UserNotFoundException.java
 * 
 * User record not found
 */
public class UserNotFoundException extends Exception {
	private static final long serialVersionUID = -6059041447622533776L;

	/**
	 * The missing user id becomes the exception message, read via getMessage().
	 */
	public UserNotFoundException(String userId)
	{
	    // No additional processing at this time.
	    // The parent's constructor will set the message for this exception.
	    super(userId);
	}
}
