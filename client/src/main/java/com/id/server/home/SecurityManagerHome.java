/*
 * Its one no-argument create returns a SecurityManagerEJB remote reference, failing with
 * RemoteException or CreateException.
 */
package com.id.server.home;

import com.id.server.remote.SecurityManagerEJB;

import java.rmi.RemoteException;

import javax.ejb.CreateException;

public interface SecurityManagerHome extends javax.ejb.EJBHome {
	public SecurityManagerEJB create() throws RemoteException, CreateException;
}
