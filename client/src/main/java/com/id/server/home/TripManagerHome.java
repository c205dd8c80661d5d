/*
 * Its one no-argument create returns a TripManagerEJB remote reference, failing with
 * RemoteException or CreateException.
 */
package com.id.server.home;

import com.id.server.remote.TripManagerEJB;

import java.rmi.RemoteException;

import javax.ejb.CreateException;

public interface TripManagerHome extends javax.ejb.EJBHome {
	public TripManagerEJB create() throws RemoteException, CreateException;
}
