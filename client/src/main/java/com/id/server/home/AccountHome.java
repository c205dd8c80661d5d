/*
 * Remote home that hands clients AccountEJB references: create makes one under a GenericPK,
 * findByPrimaryKey fetches one, and findAll and findAllResellers return raw Lists, so callers cast
 * each element themselves.
 */
package com.id.server.home;

import com.id.common.valueobjects.GenericPK;
import com.id.server.remote.AccountEJB;

import javax.ejb.CreateException;
import javax.ejb.FinderException;

public interface AccountHome extends javax.ejb.EJBHome {
	public AccountEJB create(GenericPK pk)
			throws java.rmi.RemoteException, CreateException;

	public AccountEJB findByPrimaryKey(GenericPK pk)
			throws java.rmi.RemoteException, FinderException;
	
	public java.util.List findAll(GenericPK pk) 
	        throws java.rmi.RemoteException, FinderException;
	
	public java.util.List findAllResellers() 
	        throws java.rmi.RemoteException, FinderException;
}
