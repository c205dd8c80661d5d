/*
 * Connects the client UI to the remote trip service and to the trip topic. Create, read, update
 * and delete calls go to the trip manager obtained from EJBResourceManager. Trip changes pushed
 * over JMS are turned into property change events. The constructor subscribes this object to the
 * trip topic, so onMessage can run on the messaging thread from then on. Each ObjectMessage that
 * carries a trip goes to notifyListeners, which fires to the listeners added with
 * registerTripListener. Keys built here take the reseller id from ClientDefs.USER, so that user
 * must be set before these calls.
 */
package com.id.client;

import com.id.common.CommonDefs;
import com.id.common.exceptions.TripExistsException;
import com.id.common.exceptions.TripNotFoundException;
import com.id.common.valueobjects.GenericPK;
import com.id.common.valueobjects.TripValue;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.ejb.CreateException;
import javax.ejb.FinderException;
import javax.ejb.RemoveException;
import javax.jms.JMSException;
import javax.jms.MapMessage;
import javax.jms.Message;
import javax.jms.MessageListener;
import javax.jms.ObjectMessage;
import javax.naming.NamingException;

public class ClientTripManager implements MessageListener {
	private WindowManager windowManager;
	private EJBResourceManager resourceManager;
	/**
	 * Holds the listeners added by registerTripListener; this manager is the source of every event
	 * it fires.
	 */
	private PropertyChangeSupport propertyChangeSupport;
	private Map trips;

	public ClientTripManager(WindowManager _wm, EJBResourceManager _resMgr)
			throws NamingException, RemoteException, JMSException,
			FinderException {
		trips = new HashMap();
		windowManager = _wm;
		resourceManager = _resMgr;

		// Create a propertyChangeSupport object, which is used to fire property
		// changes
		propertyChangeSupport = new PropertyChangeSupport(this);

		// Set up the topic subscriber
		windowManager.showTransientMessage("Subscribing To Topic ...", true);
		// Delivery can start as soon as the subscription exists, so a message that arrives before
		// any listener is registered fires to no one and is not replayed.
		resourceManager.addTopicSubscriber(CommonDefs.JMS_TRIP_TOPIC, this);
		windowManager.showTransientMessage("Listen for trip changes ... ",
				true);

	}

	public TripValue newTrip() throws NamingException, CreateException,
			RemoteException, TripExistsException {

		// The key carries the current user's reseller id and a null trip id; the returned value
		// comes from the remote trip manager.
		return resourceManager.getTripManager().newTrip(
				new GenericPK(ClientDefs.USER.getResellerId(), null));
	}

	public void addTrip(TripValue localTrip) throws NamingException,
			CreateException, RemoteException, TripExistsException {

		resourceManager.getTripManager().addTrip(localTrip);
	}

	public void updateTrip(TripValue localTrip) throws RemoteException {
		resourceManager.getTripManager().updateTrip(localTrip);
	}

	public TripValue getTrip(String tripId) throws RemoteException,
			FinderException, TripNotFoundException {
		// Builds the full key from the current user's reseller id, so this overload only addresses
		// that reseller's trips.
		return getTrip(new GenericPK(ClientDefs.USER.getResellerId(), tripId));
	}

	public TripValue getTrip(GenericPK _pk) throws RemoteException,
			FinderException, TripNotFoundException {
		TripValue tripVal = resourceManager.getTripManager().getTrip(_pk);
		// A second remote call, keyed by reseller, account and trip id, adds the trip's charges to
		// the server's trip value before it is returned.
		tripVal.chargeData = resourceManager.getRateManager()
				.findChargesForTrip(tripVal.getResellerId(),
						tripVal.getAccountId(), tripVal.getTripId());
		return tripVal;

	}

	public void removeTrip(TripValue localTrip) throws RemoteException,
			FinderException, RemoveException {
		resourceManager.getTripManager().removeTrip(localTrip.getPK());
	}

	public List getTripList() {
		return new ArrayList(1);
	}

	/** Listener that will receive changes to trips */
	public void registerTripListener(PropertyChangeListener listener) {
		propertyChangeSupport.addPropertyChangeListener(listener);
	}

	/**
	 * Notify all listeners that a change has occurred to a trip
	 * 
	 * @param op_type
	 *            the type of operation
	 * @param val
	 *            the trip
	 * @param userId
	 *            user who made the change
	 */
	public void notifyListeners(int op_type, TripValue val, Object userId) {
		// The op type becomes the property name, for example 3 gives "3". The user id is passed as
		// the old value and the trip as the new value, so listeners must read them this way and
		// not as a before-and-after pair.
		propertyChangeSupport.firePropertyChange("" + op_type, userId, val);
	}

	public void onMessage(Message m) {
		try {
			// Only ObjectMessages are handled; any other message type is dropped without a log
			// entry.
			if (m instanceof ObjectMessage) {
				ObjectMessage msg = (ObjectMessage) m;
				TripValue trip = (TripValue) msg.getObject();
				if (trip != null) {
					// The op type and user id come from message properties, not from the trip
					// body.
					notifyListeners(msg.getIntProperty(CommonDefs.KEY_OP_TYPE), trip, msg
							.getStringProperty(CommonDefs.KEY_USER_ID));
				} else {
					System.err
							.println("ClientTripManager::onMessage(): no trip");
				}
			}
		} catch (JMSException ex) {
			// JMS read errors are logged here and not rethrown to the JMS provider.
			System.out
					.println("ClientTripManager::onMessage():Could not get message: "
							+ ex);
			ex.printStackTrace();
		}
	}

	/**
	 * Handles the map-message form of trip notifications. It dumps the message, then refetches the
	 * trip, with its charges, for add, update, new and assign operations and only logs it. Other
	 * op types are ignored, and no listeners are notified.
	 */
	public void onMessageOld(Message m) {
		String tripId = null;
		try {

			if (m instanceof MapMessage) {
				MapMessage msg = (MapMessage) m;

				printMessageDetails(msg);

				tripId = msg.getString(CommonDefs.KEY_TRIP_ID);
				try {

					switch (msg.getInt(CommonDefs.KEY_OP_TYPE)) {
					case CommonDefs.TRIP_OP_ADD:
					case CommonDefs.TRIP_OP_UPD:
					case CommonDefs.TRIP_OP_NEW:
						TripValue updated = getTrip(tripId);

						System.out
								.println("ClientTripManager::onMessage():got trip: "
										+ updated.toShortString());
						break;
					case CommonDefs.TRIP_OP_ASSIGN: {
						TripValue assigned = getTrip(tripId);
						System.out
								.println("ClientTripManager::onMessage():Recieved assigned trip: "
										+ assigned.toShortString());
						break;
					}

					default:
						break;
					}
				} catch (TripNotFoundException tnfe) {
					System.out
							.println("ClientTripManager::onMessage():Could not get trip: "
									+ tripId + " reason: \n" + tnfe);
					tnfe.printStackTrace();
				} catch (RemoteException rex) {
					System.out
							.println("ClientTripManager::onMessage():Could not get message: "
									+ rex);
					rex.printStackTrace();
				} catch (FinderException fex) {
					System.out
							.println("ClientTripManager::onMessage():Could not get message: "
									+ fex);
					fex.printStackTrace();
				}
			}
		} catch (JMSException ex) {
			System.out
					.println("ClientTripManager::onMessage():Could not get message: "
							+ ex);
			ex.printStackTrace();
		}
	}

	/**
	 * Prints every map entry, every property and four JMS header fields to standard output; any
	 * JMSException raised while reading goes to the caller.
	 */
	public void printMessageDetails(MapMessage m) throws JMSException {
		Enumeration names = m.getMapNames();
		Enumeration props = m.getPropertyNames();

		System.out.println("Map: ");
		while (names.hasMoreElements()) {
			String key = names.nextElement().toString();
			System.out.println("  " + key + " = " + m.getObject(key).toString());
		}

		System.out.println("Properties: ");
		while (props.hasMoreElements()) {
			String key = props.nextElement().toString();
			System.out.println("  " + key + " = "
					+ m.getObjectProperty(key).toString());
		}

		System.out.println("JMS details:");
		System.out.println("  getJMSDestination: " + m.getJMSDestination());
		System.out.println("  getJMSExpiration: " + m.getJMSExpiration());
		System.out.println("  getJMSReplyTo: " + m.getJMSReplyTo());
		System.out.println("  getJMSType: " + m.getJMSType());

	}

	/**
	 * Prints the same dump for an ObjectMessage, which has no map entries, and then the string
	 * form of the object it carries.
	 */
	public void printMessageDetails(ObjectMessage m) throws JMSException {
		Enumeration props = m.getPropertyNames();

		System.out.println("printMessageDetails::");
		System.out.println("Properties: ");
		while (props.hasMoreElements()) {
			String key = props.nextElement().toString();
			System.out.println("  " + key + " = "
					+ m.getObjectProperty(key).toString());
		}

		System.out.println("JMS details:");
		System.out.println("  getJMSDestination: " + m.getJMSDestination());
		System.out.println("  getJMSExpiration: " + m.getJMSExpiration());
		System.out.println("  getJMSReplyTo: " + m.getJMSReplyTo());
		System.out.println("  getJMSType: " + m.getJMSType());

		System.out.println("Object:");
		System.out.println(m.getObject());

	}
}
