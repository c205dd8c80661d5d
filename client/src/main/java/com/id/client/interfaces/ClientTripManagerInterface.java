package com.id.client.interfaces;

import com.id.common.exceptions.TripExistsException;
import com.id.common.exceptions.TripNotFoundException;
import com.id.common.valueobjects.GenericPK;
import com.id.common.valueobjects.TripValue;

import java.beans.PropertyChangeListener;
import java.rmi.RemoteException;
import java.util.List;

import javax.ejb.CreateException;
import javax.ejb.FinderException;
import javax.ejb.RemoveException;
import javax.naming.NamingException;

/**
 * Interface for ClientTripManager.<br>
 * One central client repository of trips is kept for an application.<br>
 * GUI objects register as property change listeners on these trips.<br>
 * 
 */
public interface ClientTripManagerInterface {

	/**
	 * Creator method for a trip tailored to the application.
	 * @return A new trip object.
	 */
	public TripValue newTrip() throws NamingException, CreateException, RemoteException ,TripExistsException;
	
	/**
	 * Method to add a trip to the central trip list.
	 * @param value The trip to be added.
	 */
	public void addTrip(TripValue value) throws NamingException, CreateException, RemoteException, TripExistsException;

	
	/**
	 * Method to update a trip in the central trip list.
	 * @param value The trip to be updated.
	 */
	public void updateTrip(TripValue value) throws RemoteException;

         /**
	 * Method to assign a trip.
	 * @param value The trip to be assigned.
	 */
	public void assignTrip(TripValue value) throws RemoteException;

 	/**
	 * Method to get the trip associated with a string key.<br>
	 * If there exists a copy of the trip in memory, that is returned.<br>
	 * Otherwise, the trip is retrieved from the database, inserted and returned.
	 * @param key Key to a trip.
	 * @return Trip value object associated with key.
	 */
	public TripValue getTrip(String key) throws NamingException, RemoteException, CreateException, FinderException, TripNotFoundException;

 	/**
	 * Method to get a specific trip associated with a key.<br>
	 * If there exists a copy of the trip in memory, that is returned.<br>
	 * Otherwise, the trip is retrieved from the database, inserted and returned.
	 * @param pk Key to a trip.
	 * @return Trip value object associated with key.
	 */
	public TripValue getTrip(GenericPK pk) throws NamingException, RemoteException, CreateException, FinderException, TripNotFoundException;

	/**
	 * Method to remove a trip from the central list.<br>
	 * If the trip is also in the database, it is deleted.
	 * @param value Trip to be removed.
	 */
	public void removeTrip(TripValue value) throws NamingException, RemoteException, CreateException, FinderException, RemoveException;

	/**
	 * Accessor to the list of trips.
	 * @return List of trip value objects.
	 */
	public List getTripList();

	/**
	 * Accessor to a list of active (non-expired) trips.
	 * @return List of trip value objects.
	 */
	public List getActiveTripList();
	
	
	/**
	 * Accessor to a list of updated trips.
	 * @return List of trip value objects.
	 */
	public List getUpdatedTripList();
	
	
	/**
	 * Method to add a property change listener.
	 * @param listener Implementor of GUI interface specified by this object.
	 */
	public void registerTripListener(PropertyChangeListener listener);
	
	/**
	 * Method to fire property change methods to registered listeners.
	 * @param type Event type.
	 * @param value Integer value of the event type.
	 * @param value2 Second integer value for event type.
	 */
	public void notifyListeners(String type, Integer value,Integer value2);

}
