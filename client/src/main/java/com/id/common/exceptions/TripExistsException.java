package com.id.common.exceptions;

/**
 * TripExistsException.java
 * 
 * Attempted to create a duplicate trip record
 */
public class TripExistsException extends Exception {
	private static final long serialVersionUID = 5867288516855102859L;

	/**
	 * The duplicate trip id becomes the exception message, returned by getMessage().
	 */
	public TripExistsException(String tripId)
	{
	    // No additional processing at this time.
	    // The parent's constructor will set the message for this exception.
	    super(tripId);
	}
}
