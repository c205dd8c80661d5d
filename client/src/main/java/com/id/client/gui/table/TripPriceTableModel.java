/*
 * Shows priced trips as a read-only thirteen-column Swing table and keeps the rows in step with
 * trip change notifications. propertyChange reads an operation code from the property name, then
 * removes, replaces or adds trips in the caller-owned list, and on update it keeps only VERIFIED
 * trips. Each trip carries a modified flag, shown as a red account cell. The flag is set when
 * addTrip replaces a trip or an update notification arrives, and getTrip clears it.
 */
package com.id.client.gui.table;

import com.id.common.CommonDefs;
import com.id.common.valueobjects.TripValue;

import java.awt.Color;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;

import javax.swing.SwingConstants;
import javax.swing.table.AbstractTableModel;

public class TripPriceTableModel extends AbstractTableModel implements PropertyChangeListener, TripModel {

	private List trips;
	private boolean valueIsAdjusting = false;

	public static final TableColumnData[] columns = {
		new TableColumnData("Acct",       	90,	SwingConstants.LEFT),
		new TableColumnData("Trip",       	90,	SwingConstants.LEFT),
		new TableColumnData("Date",       	90,	SwingConstants.LEFT),
		new TableColumnData("Serv",       	90,	SwingConstants.RIGHT),
		new TableColumnData("Pkg",			90,	SwingConstants.RIGHT),
		new TableColumnData("Pcs",        	35,	SwingConstants.RIGHT),
		new TableColumnData("Wgt",        	35,	SwingConstants.RIGHT),
		new TableColumnData("PZ",   	  	35,	SwingConstants.RIGHT),
		new TableColumnData("Psub",  	    35,	SwingConstants.RIGHT),
		new TableColumnData("DZ",   	  	35,	SwingConstants.RIGHT),
		new TableColumnData("Dsub",  	    35,	SwingConstants.RIGHT),
		new TableColumnData("Base",     	90,	SwingConstants.RIGHT),					
		new TableColumnData("Total",     	90,	SwingConstants.RIGHT),					
	};

	public TripPriceTableModel (List _trips) {
		this.trips = _trips;
	}

	/**
	 * Replacing an existing trip marks it modified, so its account cell turns red. A new trip is
	 * appended unmarked unless the caller marked it first, as propertyChange does.
	 */
	public void addTrip (TripValue trip) {
		valueIsAdjusting = true;
		int index = trips.indexOf(trip);
		if (index == -1) { // not found, because an update would return an index >= 0
			trips.add(trip);
			fireTableRowsInserted(trips.size() - 1, trips.size() - 1);
		} else {
			trip.setModified (true);			
			trips.set (index, trip);
			fireTableRowsUpdated (index, index);
		}
		valueIsAdjusting = false;
	}
	
	/**
	 * Reading a row clears its modified flag but fires no event, so the account cell turns blue
	 * only when that row is next repainted.
	 */
	public TripValue getTrip (int row) {
		TripValue trip = (TripValue) trips.get(row);
		if (trip != null) {
			trip.setModified (false);
		}
		return trip;
	}
	
	public List<TripValue> getTrips () {
		return trips;
	}

	public TableColumnData[] getColumnInfo() {
		return columns;
	}

	public int getRowCount() {
		return trips.size();
	}

	public int getColumnCount() {
		return columns.length;
	}

	public String getColumnName(int column) {
		return columns[column].title;
	}

	public boolean isCellEditable(int nRow, int nCol) {
		return false;
	}

	public Object getValueAt(int nRow, int nCol) {
		if (nRow < 0 || nRow >= getRowCount()) {
			return "";
		}
		TripValue trip = (TripValue) trips.get(nRow);

		try {
			switch (nCol) {
				// Every cell is wrapped with its row index. A trip with a null address makes
				// column 8 or 10 throw, which ends in the empty value below.
				case 0 : return new ColorValue(trip.getAccountId(), 	trip.getModified() ? Color.red : Color.blue, nRow);
				case 1 : return new GenericValue(trip.getTripId(),		nRow);
				case 2 : return new GenericValue(trip.getPickupTime(),	nRow);
				case 3 : return new GenericValue(trip.getService(), 	nRow);
				case 4 : return new GenericValue(trip.getPackageType(),	nRow);
				case 5 : return new GenericValue("" + trip.getPieces(),	nRow);
				case 6 : return new GenericValue("" + trip.getWeight(),	nRow);
				case 7 : return new GenericValue(trip.getPickupZone(), 	nRow);
				case 8 : return new GenericValue(trip.getPickupAddress().city, 	nRow);
				case 9 : return new GenericValue(trip.getDeliveryZone(),nRow);
				case 10: return new GenericValue(trip.getDeliveryAddress().city, 	nRow);
				case 11: return new GenericValue(trip.getDeliveryAmount(), 	nRow);				
				case 12: return new GenericValue (trip.getTotalAmount(), 	nRow);				
			}
		} 
		catch (Exception ex) { 
			ex.printStackTrace();
		}
		return new GenericValue("", nRow);
	}

	public boolean getValueIsAdjusting () {
		return valueIsAdjusting;
	}
	
	public AbstractTableModel getModel () {
		return this;		
	}

	public void update () {
		fireTableDataChanged();
	}

	public void propertyChange(PropertyChangeEvent evt) {
		System.out.println("TripPriceTableModel::propertyChange(): op " + evt.getPropertyName());
		
		try {
			// The new value carries the trip. A wrong type, a null trip reaching getStatus, or a
			// non-numeric property name throws before the list is touched, and the exception is
			// only printed.
			TripValue trip = (TripValue)evt.getNewValue();
			String user = (String)evt.getOldValue();
			// The trip is located by equality before the op is known; the add and assign ops
			// ignore the result.
			int index = trips.indexOf(trip);
			// the property name carries the trip operation code
			int op = Integer.parseInt(evt.getPropertyName());
			switch (op) {								
				case CommonDefs.TRIP_OP_ADD: { 
					System.out.println("TripPriceTableModel::propertyChange::" + "TRIP_OP_ADD");
				} break;

				// A trip not in the list is ignored; otherwise its row is removed and announced.
				case CommonDefs.TRIP_OP_DEL: { 
					System.out.println("TripPriceTableModel::propertyChange::" + "TRIP_OP_DEL");
					if (index != -1) {
						trips.remove (index);
						fireTableRowsDeleted(index, index);
					}
				} break;
	
				case CommonDefs.TRIP_OP_UPD: {
					System.out.println("TripPriceTableModel::propertyChange::" + "TRIP_OP_UPD");
					// only trips with status VERIFIED are listed
					if (index != -1) {			
						if (trip.getStatus() == TripValue.VERIFIED) {
							System.out.println("TripPriceTableModel::propertyChange::" + "updating at " + index);
							trip.setModified (true);
							trips.set (index, trip);
							fireTableRowsUpdated (index, index);
						} else {
							System.out.println("TripPriceTableModel::propertyChange::" + "removing at " + index); 
							trips.remove (index);
							fireTableRowsDeleted(index, index);
						}
					} else {
						if (trip.getStatus() == TripValue.VERIFIED) {
							System.out.println("TripPriceTableModel::propertyChange::" + "adding at " + index);
							trip.setModified (true);							
							// addTrip repeats the lookup, gets -1 again and appends, so the new
							// row is the last one.
							addTrip (trip);
						}					
					}
				} break;

				case CommonDefs.TRIP_OP_ASSIGN: { 
					System.out.println("TripPriceTableModel::propertyChange::" + "TRIP_OP_ASSIGN");
				} break;

				// Unknown codes are only logged.
				default:
					System.out.println("TripActiveListWindow::listener: unknown op: " + op);		
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
