/*
 * Wraps one TripValue as a leaf under a driver node in the driver tree table. The getters named by
 * DriverTreeTableModel's columns return ColorValues tinted by the trip's status. The remaining
 * getters pass straight through to the trip.
 */
package com.id.client.gui.treetable;

import com.id.client.ClientDefs;
import com.id.client.gui.table.ColorValue;
import com.id.common.valueobjects.AccountValue;
import com.id.common.valueobjects.Address;
import com.id.common.valueobjects.GenericPK;
import com.id.common.valueobjects.TripValue;

import java.util.Date;

import javax.swing.tree.DefaultMutableTreeNode;

public class DriverTreeTableTrip extends DefaultMutableTreeNode
{
	/**
	 * Set in the constructor and replaceable through setTrip, so the node can show a newer
	 * TripValue while keeping its place in the tree; every getter reads it and needs it non-null.
	 */
	private TripValue trip;

	public DriverTreeTableTrip(TripValue trip)
	{
		super();
		setTrip(trip);
	}
	
	/**
	 * Every entry of DriverTreeTableModel's setterNames names this method; it only logs the value
	 * it gets.
	 */
	public void setter(Object val)
	{
		System.out.println("DriverTreeTableTrip::setter: " + val);
	}

	public String toString()
	{
		// The tree label is the trip ID, since getDriver returns the trip ID cell; the cast needs
		// ColorValue.value to hold a String.
		return (String)getDriver().value;
	}
	
	public void setTrip(TripValue trip)
	{
		this.trip = trip;
	}
	
	public TripValue getTrip()
	{
		return this.trip;
	}

	public ColorValue getDriver()
	{
		// Trip rows show their trip ID in the Driver column, while DriverTreeTableSummary rows
		// show the driver name there.
		return getTripId();
	}

	public ColorValue getTripId()
	{
		// The trip's status indexes ClientDefs.COLORS, so a status outside that array throws
		// ArrayIndexOutOfBoundsException; every ColorValue here gets -1 as its row.
		return new ColorValue(trip.getTripId(), ClientDefs.COLORS[trip.getStatus()],-1);
	}
	
	public ColorValue getPickupZone()
	{
		// Zones are turned into text by concatenation, so zone 7 becomes "7".
		return new ColorValue("" + trip.getPickupZone(), ClientDefs.COLORS[trip.getStatus()],-1);
	}
	public ColorValue getCurrentZone()
	{
		return new ColorValue("" + trip.getCurrentZone(), ClientDefs.COLORS[trip.getStatus()],-1);
	}
	public ColorValue getDeliveryZone()
	{
		return new ColorValue("" + trip.getDeliveryZone(), ClientDefs.COLORS[trip.getStatus()],-1);
	}
	public ColorValue getService()
	{
		return new ColorValue(trip.getService(), ClientDefs.COLORS[trip.getStatus()],-1); 
	}

	public ColorValue getReadyTime()
	{
		// The ready time is formatted with ClientDefs.HR_FMT, with no fallback for a missing time.
		return new ColorValue(ClientDefs.HR_FMT.format(trip.getReadyTime()), ClientDefs.COLORS[trip.getStatus()], -1);
	}
	
	public ColorValue getPickupCompany()
	{
		return new ColorValue(trip.getPickupCompany(), ClientDefs.COLORS[trip.getStatus()],-1);
	}

	public ColorValue getDeliveryCompany()
	{
		return new ColorValue(trip.getDeliveryCompany(), ClientDefs.COLORS[trip.getStatus()],-1);
	}

	//------ delegates to the wrapped trip ------
	

	public GenericPK getPK()
	{
		return trip.getPK();
	}

	public String getResellerId()
	{
		return trip.getResellerId();
	}

	public String getCallTakerId()
	{
		return trip.getCallTakerId();
	}

	public int getStatus()
	{
		return trip.getStatus();
	}

	/**
	 * Reports the trip's own modified flag, the same flag that TripUpdateTableModel sets and
	 * clears on the TripValues it holds.
	 */
	public boolean getModified()
	{
		return trip.getModified();
	}

	public String getAccountId()
	{
		return trip.getAccountId();
	}

	public AccountValue getAccount()
	{
		return trip.getAccount();
	}

	public String getCaller()
	{
		return trip.getCaller();
	}

	public String getCallerPhone()
	{
		return trip.getCallerPhone();
	}

	public int getPieces()
	{
		return trip.getPieces();
	}

	public float getWeight()
	{
		return trip.getWeight();
	}

	public float getDeclaredValueAmount()
	{
		return trip.getDeclaredValueAmount();
	}

	public Date getCallTime()
	{
		return trip.getCallTime();
	}

	public Date getDeadlineTime()
	{
		return trip.getDeadlineTime();
	}

	public String getPackageType()
	{
		return trip.getPackageType();
	}

	public String getBillingNotes()
	{
		return trip.getBillingNotes();
	}

	public boolean getReturnTrip()
	{
		return trip.getReturnTrip();
	}

	public boolean getDangerousGoods()
	{
		return trip.getDangerousGoods();
	}

	public Date getPickupTime()
	{
		return trip.getPickupTime();
	}

	public String getPickupNotes()
	{
		return trip.getPickupNotes();
	}

	public String getPickupContact()
	{
		return trip.getPickupContact();
	}

	public String getPickupPhone()
	{
		return trip.getPickupPhone();
	}

	public Address getPickupAddress()
	{
		return trip.getPickupAddress();
	}

	public String getDeliveryNotes()
	{
		return trip.getDeliveryNotes();
	}

	public String getDeliveryContact()
	{
		return trip.getDeliveryContact();
	}

	public String getDeliveryPhone()
	{
		return trip.getDeliveryPhone();
	}

	public Address getDeliveryAddress()
	{
		return trip.getDeliveryAddress();
	}

	public float getDeliveryAmount()
	{
		return trip.getDeliveryAmount();
	}

	public float getMiscAmount()
	{
		return trip.getMiscAmount();
	}

	public float getInsuranceAmount()
	{
		return trip.getInsuranceAmount();
	}

	public float getWeightAmount()
	{
		return trip.getWeightAmount();
	}

	public Date getDeliveredTime()
	{
		return trip.getDeliveredTime();
	}

	public int getWaitTimeMins()
	{
		return trip.getWaitTimeMins();
	}

	public float getWaitTimeAmount()
	{
		return trip.getWaitTimeAmount();
	}

	public boolean getCarCharge()
	{
		return trip.getCarCharge();
	}

	public float getCarChargeAmount()
	{
		return trip.getCarChargeAmount();
	}

	public boolean getRedirect()
	{
		return trip.getRedirect();
	}

	public float getRedirectAmount()
	{
		return trip.getRedirectAmount();
	}

	public boolean getNoGoods()
	{
		return trip.getNoGoods();
	}

	public float getNoGoodsAmount()
	{
		return trip.getNoGoodsAmount();
	}

	public float getDisbursementAmount()
	{
		return trip.getDisbursementAmount();
	}

	public float getTotalAmount()
	{
		return trip.getTotalAmount();
	}

	public boolean getPOD()
	{
		return trip.getPOD();
	}

	public boolean getMailDrop()
	{
		return trip.getMailDrop();
	}


	/**
	 * Returns the trip's own text for the ready time, unlike getReadyTime, which formats with
	 * ClientDefs.HR_FMT and wraps the result in a ColorValue.
	 */
	public String getReadyTimeString()
	{
		return trip.getReadyTimeString();
	}


	public String getClientReference()
	{
		return trip.getClientReference();
	}

}
