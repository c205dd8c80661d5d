/*
 * Remote view of one user: user id, pager, device id, role list, Contact details, creation date,
 * password, and reseller and account ids. The key, user id and account id have getters only; the
 * rest, including reseller id, have setters, each a remote call.
 */
package com.id.server.remote;

import com.id.common.valueobjects.Contact;
import com.id.common.valueobjects.GenericPK;

import java.rmi.RemoteException;
import java.util.Date;
import java.util.List;

public interface UserEJB extends javax.ejb.EJBObject {

	public GenericPK getPK() throws RemoteException;

	public String getUserId() throws RemoteException;

	public String getPager() throws RemoteException;

	public String getDeviceId() throws RemoteException;

	/**
	 * Raw List, so the element type of roles is undeclared and callers cast.
	 */
	public List getRoles() throws RemoteException;

	public Contact getPersonalInfo() throws RemoteException;

	/**
	 * Unlike the java.sql.Date used by TripEJB, this is java.util.Date.
	 */
	public Date getCreateDate() throws RemoteException;

	public String getUserPass() throws RemoteException;
	
	public String getResellerId() throws RemoteException;
	
	public String getAccountId() throws RemoteException;
	
	
	public void setPager(String pager) throws RemoteException;

	public void setDeviceId(String deviceId) throws RemoteException;
	
	public void setRoles(List roles) throws RemoteException;

	public void setPersonalInfo(Contact info) throws RemoteException;

	public void setCreateDate(Date createDate) throws RemoteException;

	public void setResellerId(String resellerId) throws RemoteException;
	
	public void setUserPass(String userPass) throws RemoteException;
	
	public void setDirty(boolean isDirty) throws RemoteException;

}
