/*
 * Remote view of one rate: a charge tied to a from zone, a to zone, a service level and a package
 * type. The key is read-only here, while each of the other fields has both a getter and a setter,
 * each a separate remote call.
 */
package com.id.server.remote;

import com.id.common.valueobjects.GenericPK;

import java.rmi.RemoteException;

public interface RateEJB extends javax.ejb.EJBObject {

	public GenericPK getPK() throws RemoteException;

    public int getFromZone() throws RemoteException;
    public int getToZone() throws RemoteException;
    public String getServiceLevel() throws RemoteException;
	public float getCharge() throws RemoteException;
	public String getPackageType() throws RemoteException;
	
    public void setFromZone(int fromZone) throws RemoteException;
    public void setToZone(int toZone) throws RemoteException;
    public void setServiceLevel(String serviceLevel) throws RemoteException;
	public void setCharge(float charge) throws RemoteException;
	public void setPackageType(String packageType) throws RemoteException;
	public void setDirty(boolean isDirty) throws RemoteException;
}
