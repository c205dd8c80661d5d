/*
 * Its one no-argument create returns a UserManagerEJB remote reference or throws CreateException.
 */
package com.id.server.home;

import com.id.server.remote.UserManagerEJB;

import javax.ejb.CreateException;

public interface UserManagerHome extends javax.ejb.EJBHome {
	public UserManagerEJB create() 
	        throws java.rmi.RemoteException, CreateException;
}
