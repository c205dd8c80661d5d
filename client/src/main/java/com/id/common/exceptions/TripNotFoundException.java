package com.id.common.exceptions;

/**
 * TripNotFoundException.java
 * 
 * Trip record not found
 */
public class TripNotFoundException extends Exception {
    private static final long serialVersionUID = -4035920248492792452L;

    /**
     * The missing trip id becomes the exception message, returned by getMessage().
     */
    public TripNotFoundException(String tripId)
	{
	    // No additional processing at this time.
	    // The parent's constructor will set the message for this exception.
	    super(tripId);
	}
}
