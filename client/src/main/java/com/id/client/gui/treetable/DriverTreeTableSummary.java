package com.id.client.gui.treetable;

import com.id.client.gui.table.ColorValue;
import com.id.common.valueobjects.TripValue;

import java.awt.Color;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Node for one driver, whose children are DriverTreeTableTrip nodes. Its row shows the driver
 * name and dashes.
 */
public class DriverTreeTableSummary extends DefaultMutableTreeNode
{
	String driverName;
	
	public DriverTreeTableSummary(String driverName)
	{
		super();
		this.driverName = driverName;
	}
	
	public TripValue getTripAt(int index)
	{
		// The cast assumes every child is a DriverTreeTableTrip.
		return ((DriverTreeTableTrip)getChildAt(index)).getTrip();
	}

	public String toString()
	{
		return driverName;
	}
	
	public ColorValue getDriver()
	{
		return new ColorValue(driverName, Color.BLUE, 0);
	}

	public String getTripId()
	{
		// Gives the number of trips under this driver, for example "3".
		return "" + getChildCount();
	}

	public String getPickupZone()
	{
		return "-";
	}

	public String getPickupCompany()
	{
		return "-";
	}
	public String getDeliveryCompany()
	{
		return "-";
	}
	public String getCurrentZone()
	{
		return "-";
	}
	public String getDeliveryZone()
	{
		return "-";
	}
	public String getService()
	{
		return "-";
	}
	public String getReadyTime()
	{
		return "-";
	}
}
