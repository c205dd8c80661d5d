/*
 * Remote home for TripEJB: create and findByPrimaryKey handle one trip by GenericPK, and findAll
 * plus the filtered finders, each also taking a GenericPK, return raw Lists.
 */
package com.id.server.home;

import com.id.common.valueobjects.GenericPK;
import com.id.server.remote.TripEJB;

import java.rmi.RemoteException;
import java.sql.Date;
import java.util.List;

import javax.ejb.CreateException;
import javax.ejb.FinderException;

public interface TripHome extends javax.ejb.EJBHome {
	public TripEJB create(GenericPK pk) 
	        throws java.rmi.RemoteException, CreateException;

	public TripEJB findByPrimaryKey(GenericPK pk) 
	        throws java.rmi.RemoteException, FinderException;
	
	public List findAll(GenericPK pk) throws java.rmi.RemoteException,
			FinderException;

	/**
	 * Date here is java.sql.Date, so a caller holding a java.util.Date must build a java.sql.Date
	 * from its milliseconds before calling.
	 */
	public List findTripsByDate(GenericPK pk, Date startDate, Date endDate, int firstRow, int rowCount) throws RemoteException, FinderException ;
	public List findActiveTrips(GenericPK pk, String resellerId) throws RemoteException, FinderException ;
	public List findUpdatedTrips(GenericPK pk, String callTakerId) throws RemoteException, FinderException ;
	public List findTripsForDriver(GenericPK pk, Date scanTime, Date nDaysFromNow) throws RemoteException, FinderException ;
	public List findTripsForAccount(GenericPK pk, Date startDate, Date endDate, String accountId) throws RemoteException, FinderException ;
}
