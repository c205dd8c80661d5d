/*
 * Remote home for UserEJB: create and findByPrimaryKey handle one user by GenericPK, while findAll
 * and findUsersInRole return raw Lists, the latter narrowed by a role name string.
 */
package com.id.server.home;

import com.id.common.valueobjects.GenericPK;
import com.id.server.remote.UserEJB;

import java.util.List;

import javax.ejb.CreateException;
import javax.ejb.FinderException;

public interface UserHome extends javax.ejb.EJBHome {
	public UserEJB create(GenericPK pk) 
	        throws java.rmi.RemoteException, CreateException;

	public UserEJB findByPrimaryKey(GenericPK pk) 
	        throws java.rmi.RemoteException, FinderException;
	
	public List findAll(GenericPK pk) 
	        throws java.rmi.RemoteException, FinderException;
	public List findUsersInRole(GenericPK pk, String roleName) 
	        throws java.rmi.RemoteException, FinderException;
}
