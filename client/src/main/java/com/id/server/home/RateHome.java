/*
 * Remote home for RateEJB: create makes a rate under a GenericPK, findByPrimaryKey fetches one by
 * that key, and findAll returns a raw List whose elements callers must cast.
 */
package com.id.server.home;

import com.id.common.valueobjects.GenericPK;
import com.id.server.remote.RateEJB;

import java.util.List;

import javax.ejb.CreateException;
import javax.ejb.FinderException;

public interface RateHome extends javax.ejb.EJBHome {
	public RateEJB create(GenericPK pk) 
	        throws java.rmi.RemoteException, CreateException;

	public RateEJB findByPrimaryKey(GenericPK pk) 
	        throws java.rmi.RemoteException, FinderException;
	
	public List findAll(GenericPK pk) 
            throws java.rmi.RemoteException, FinderException;
}
