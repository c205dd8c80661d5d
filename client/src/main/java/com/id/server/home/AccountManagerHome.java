/*
 * Its one no-argument create returns an AccountManagerEJB remote reference or throws
 * CreateException.
 */
package com.id.server.home;

import com.id.server.remote.AccountManagerEJB;

import javax.ejb.CreateException;

public interface AccountManagerHome extends javax.ejb.EJBHome {
	public AccountManagerEJB create() throws java.rmi.RemoteException,
			CreateException;
}
