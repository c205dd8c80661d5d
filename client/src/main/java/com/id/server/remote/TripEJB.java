/*
 * Exposes caller details, pickup and delivery sides each with zone, company, contact, phone, notes
 * and Address, scheduling times, package and service data, and a set of charge amounts with a
 * total. Each getter and setter is a separate remote call that may throw RemoteException, so
 * reading a whole trip costs dozens of round trips. The key, trip id and reseller id have getters
 * only; every other getter has a matching setter, and setDirty has no getter.
 */
package com.id.server.remote;

import com.id.common.valueobjects.AccountValue;
import com.id.common.valueobjects.Address;
import com.id.common.valueobjects.GenericPK;

import java.rmi.RemoteException;
import java.sql.Date;

/** 
 * Remote interface of the trip entity bean 
 */

public interface TripEJB extends javax.ejb.EJBObject {
	/**
	 * The GenericPK key is distinct from the String trip id; neither has a setter in this
	 * interface, so a client cannot change either.
	 */
	public GenericPK getPK() throws RemoteException ;
	
	/**
	 * Reseller id has no setter here, unlike the call taker id that follows.
	 */
	public String getResellerId() throws RemoteException ;
	
	public String getCallTakerId() throws RemoteException ;		
	
	public int getStatus() throws RemoteException ;		
	
	/**
	 * Modified is a readable flag with a setter, distinct from the write-only setDirty further
	 * down.
	 */
	public boolean getModified() throws RemoteException ;		
		
	public String getTripId() throws RemoteException ;		
	
	/**
	 * The account appears twice, as an id string and as an AccountValue, each with its own setter,
	 * so nothing in this interface makes setting one change the other.
	 */
	public String getAccountId() throws RemoteException ;		
	public AccountValue getAccount() throws RemoteException ;		

	public String getCaller() throws RemoteException ;		
	
	public String getCallerPhone() throws RemoteException ;		
	
	public String getCallerEmail() throws RemoteException ;		
	
	
	public int getPieces() throws RemoteException ;		
	
	public float getWeight() throws RemoteException ;		
	
	public float getDeclaredValueAmount() throws RemoteException ;		
	
	
	/**
	 * All time fields here use java.sql.Date, which extends java.util.Date; callers with a
	 * java.util.Date must build a java.sql.Date from its milliseconds.
	 */
	public Date getCallTime() throws RemoteException ;		
	
	public Date getReadyTime() throws RemoteException ;		
	
	public Date getDeadlineTime() throws RemoteException ;		
	
	
	public String getPackageType() throws RemoteException ;		
	
	public String getService() throws RemoteException ;		
	
	public String getDriver() throws RemoteException ;
	
	public String getBillingNotes() throws RemoteException ;		
		
	public boolean getReturnTrip() throws RemoteException ;		
	
	public boolean getDangerousGoods() throws RemoteException ;		
		
	
	/**
	 * Pickup and delivery zones are ints, the same type as the from and to zones of RateEJB.
	 */
	public int getPickupZone() throws RemoteException ;		
	
	public Date getPickupTime() throws RemoteException ;		
	
	public String getPickupCompany() throws RemoteException ;		
	
	public String getPickupNotes() throws RemoteException ;		
	
	public String getPickupContact() throws RemoteException ;		
	
	public String getPickupPhone() throws RemoteException ;		
	
	public Address getPickupAddress() throws RemoteException ;		
	
	
	public int getDeliveryZone() throws RemoteException ;		
		
	public String getDeliveryCompany() throws RemoteException ;		
	
	public String getDeliveryNotes() throws RemoteException ;		
	
	public String getDeliveryContact() throws RemoteException ;		
	
	public String getDeliveryPhone() throws RemoteException ;		
	
	public Address getDeliveryAddress() throws RemoteException ;		
	
	
	/**
	 * Component charges: each amount is a float set on its own, and the total further down has its
	 * own setter rather than being derived through this interface.
	 */
	public float getDeliveryAmount() throws RemoteException ;		
	
	public float getMiscAmount() throws RemoteException ;		
	
	public float getInsuranceAmount() throws RemoteException ;		
	
	public float getWeightAmount() throws RemoteException ;		
	
	
	public Date getDeliveredTime() throws RemoteException ;		
	
	/**
	 * Wait time comes as a whole number of minutes plus a separate float amount, and neither
	 * setter takes the other as input.
	 */
	public int getWaitTimeMins() throws RemoteException ;		
	
	public float getWaitTimeAmount() throws RemoteException ;		
	
	
	/**
	 * Car charge, redirect and no-goods each pair a boolean flag with a float amount; flag and
	 * amount are set by separate calls, so a caller changing both makes two remote calls.
	 */
	public boolean getCarCharge() throws RemoteException ;		
	
	public float getCarChargeAmount() throws RemoteException ;		
	
	public boolean getRedirect() throws RemoteException ;
	
	public float getRedirectAmount() throws RemoteException ;	
	
	public boolean getNoGoods() throws RemoteException ;		
	
	public float getNoGoodsAmount() throws RemoteException ;		
	
	
	public float getDisbursementAmount() throws RemoteException ;		
	
	public float getTotalAmount() throws RemoteException ;		
	
	public boolean getPOD() throws RemoteException ;		
	
	public boolean getMailDrop() throws RemoteException ;

	/**
	 * Ready time is also kept as a String with its own setter, next to the java.sql.Date form from
	 * getReadyTime; the two are set independently through this interface.
	 */
	public String getReadyTimeString() throws RemoteException ;

	public String getClientReference() throws RemoteException ;

	public boolean getIsDriverPaid() throws RemoteException ;
	
	public boolean getIsCashTrip() throws RemoteException ;
	
	public boolean getIsCashTripReconciled() throws RemoteException ;
	
	
	/**
	 * Setters start here; a setter call that fails with RemoteException leaves the caller unable
	 * to tell, from this interface alone, whether the change was applied.
	 */
	public void setCallTakerId(String val) throws RemoteException ;		
	
	public void setStatus(int val) throws RemoteException ;		
	
	public void setModified(boolean val) throws RemoteException ;		
		
	
	public void setAccountId(String val) throws RemoteException ;		
	public void setAccount(AccountValue val) throws RemoteException ;		


	public void setCaller(String val) throws RemoteException ;		
	
	public void setCallerPhone(String val) throws RemoteException ;		
	
	public void setCallerEmail(String val) throws RemoteException ;		
	
	
	public void setPieces(int val) throws RemoteException ;		
	
	public void setWeight(float val) throws RemoteException ;		
	
	public void setDeclaredValueAmount(float val) throws RemoteException ;		
	
	
	public void setCallTime(Date val) throws RemoteException ;		
	
	public void setReadyTime(Date val) throws RemoteException ;		
	
	public void setDeadlineTime(Date val) throws RemoteException ;		
	
	
	public void setPackageType(String val) throws RemoteException ;		
	
	public void setService(String val) throws RemoteException ;		
	
	public void setDriver(String val) throws RemoteException ;		
	
	public void setBillingNotes(String val) throws RemoteException ;		
	
	public void setReturnTrip(boolean val) throws RemoteException ;		
	
	public void setDangerousGoods(boolean val) throws RemoteException ;		
		
	
	public void setPickupZone(int val) throws RemoteException ;		
	
	public void setPickupTime(Date val) throws RemoteException ;		
	
	public void setPickupCompany(String val) throws RemoteException ;		
	
	public void setPickupNotes(String val) throws RemoteException ;		
	
	public void setPickupContact(String val) throws RemoteException ;		
	
	public void setPickupPhone(String val) throws RemoteException ;		
	
	public void setPickupAddress(Address val) throws RemoteException ;		
	
	
	public void setDeliveryZone(int val) throws RemoteException ;		
	
	public void setDeliveryCompany(String val) throws RemoteException ;		
	
	public void setDeliveryNotes(String val) throws RemoteException ;		
	
	public void setDeliveryContact(String val) throws RemoteException ;		
	
	public void setDeliveryPhone(String val) throws RemoteException ;		
	
	public void setDeliveryAddress(Address val) throws RemoteException ;		
	
	
	public void setDeliveryAmount(float val) throws RemoteException ;		
	
	public void setMiscAmount(float val) throws RemoteException ;		
	
	public void setInsuranceAmount(float val) throws RemoteException ;		
	
	public void setWeightAmount(float val) throws RemoteException ;		
	
	
	public void setDeliveredTime(Date val) throws RemoteException ;		
	
	public void setWaitTimeMins(int val) throws RemoteException ;		
	
	public void setWaitTimeAmount(float val) throws RemoteException ;		
	
	
	public void setCarCharge(boolean val) throws RemoteException ;		
	
	public void setCarChargeAmount(float val) throws RemoteException ;		
	
	public void setRedirect(boolean val) throws RemoteException ;		
	
	public void setRedirectAmount(float val) throws RemoteException ;		
	
	public void setNoGoods(boolean val) throws RemoteException ;		
	
	public void setNoGoodsAmount(float val) throws RemoteException ;		
	
	
	public void setDisbursementAmount(float val) throws RemoteException ;			
	
	/**
	 * setDirty has no getter in this interface, so a client can set this flag but not read it
	 * back.
	 */
	public void setDirty(boolean val) throws RemoteException ;
	
	public void setTotalAmount(float val) throws RemoteException ;		
	
	public void setPOD(boolean val) throws RemoteException ;		
	
	public void setMailDrop(boolean val) throws RemoteException ;		

	public void setReadyTimeString(String val) throws RemoteException ;
	
	public void setClientReference(String val) throws RemoteException ;			
	
	public void setIsDriverPaid(boolean val) throws RemoteException ;			
	public void setIsCashTrip(boolean val) throws RemoteException ;			
	public void setIsCashTripReconciled(boolean val) throws RemoteException ;
}
