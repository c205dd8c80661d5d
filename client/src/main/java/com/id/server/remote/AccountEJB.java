/*
 * Remote view of one account covering company contact details, main and billing Address objects,
 * reseller and auto-dispatch flags and an admin user id. Each get or set is its own remote call
 * that may throw RemoteException. The key and the common addresses can be read but have no setter
 * here, and setDirty has no getter.
 */
package com.id.server.remote;

import com.id.common.valueobjects.Address;
import com.id.common.valueobjects.GenericPK;

import java.rmi.RemoteException;
import java.util.Map;

public interface AccountEJB extends javax.ejb.EJBObject {

	public String toLongString() throws RemoteException ;
	
	public GenericPK getPK() throws RemoteException ;

	public String getCompanyName() throws RemoteException ;

	public String getCompanyPhone() throws RemoteException ;

	public String getCompanyFax() throws RemoteException ;

	public Address getAddress() throws RemoteException ;

	public Address getBillingAddress() throws RemoteException ;

	public boolean getIsReseller() throws RemoteException ;
	
	public boolean getIsAutoDispatch() throws RemoteException ;
	
	/**
	 * Raw Map: its key and value types are not declared, so callers cast both.
	 */
	public Map getCommonAddresses() throws RemoteException ;
	
	public String  getAdminUserId() throws RemoteException ;
	
	public void setCompanyName(String name) throws RemoteException ;

	public void setCompanyPhone(String phone) throws RemoteException ;

	public void setCompanyFax(String fax) throws RemoteException ;

	public void setAddress(Address address) throws RemoteException ;

	public void setBillingAddress(Address address) throws RemoteException ;

	public void setDirty(boolean isDirty) throws RemoteException ;
	
	public void setIsReseller(boolean IsReseller) throws RemoteException ;
	
	public void setIsAutoDispatch(boolean IsAutoDispatch) throws RemoteException ;
	
	public void  setAdminUserId(String adminUserId) throws RemoteException ;
}
