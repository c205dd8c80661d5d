/*
 * Its one no-argument create returns a RateManagerEJB remote reference, failing with
 * RemoteException or CreateException.
 */
package com.id.server.home;

import com.id.server.remote.RateManagerEJB;

import java.rmi.RemoteException;

import javax.ejb.CreateException;

public interface RateManagerHome extends javax.ejb.EJBHome {
	public RateManagerEJB create() throws RemoteException, CreateException;
}
