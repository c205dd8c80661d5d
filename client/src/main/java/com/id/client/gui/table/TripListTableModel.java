/*
 * Table model over a trip list supplied by the caller, showing driver, three zones and service,
 * none editable. It also receives property change events whose name holds a numeric trip operation
 * code and whose new value holds the trip, and adds, replaces or removes rows to match, firing the
 * table event for each change. Rows are matched through indexOf, so by TripValue.equals. A trip's
 * modified flag, set when its row is replaced and cleared when getTrip fetches it, turns its
 * driver cell red or blue.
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

public class TripListTableModel extends AbstractTableModel implements PropertyChangeListener {

	/**
	 * Held by reference, so rows added or removed here change the caller's list too.
	 */
	private List trips;
	private boolean valueIsAdjusting = false;

	public static final TableColumnData[] columns = {
		new TableColumnData("Driver", 	   90,	SwingConstants.LEFT),
		new TableColumnData("PZ",   	   35,	SwingConstants.RIGHT),
		new TableColumnData("CZ",   	   35,	SwingConstants.RIGHT),
		new TableColumnData("DZ",   	   35,	SwingConstants.RIGHT),		
		new TableColumnData("Service",     90,	SwingConstants.RIGHT),					
	};

	public TripListTableModel (List _trips) {
		this.trips = _trips;
	}

	public void addTrip (TripValue trip) {
		// True only while addTrip fires its row event, so listeners can tell where the change came
		// from.
		valueIsAdjusting = true;
		int index = trips.indexOf(trip);
		if (index == -1) { // not found, because an update would return an index >= 0
			trips.add(trip);
			fireTableRowsInserted(trips.size() - 1, trips.size() - 1);
		} else {
			// A replacing trip is flagged modified, which turns its driver cell red.
			trip.setModified (true);
			trips.set (index, trip);
			fireTableRowsUpdated (index, index);
		}
		valueIsAdjusting = false;
	}
	
	public TripValue getTrip (int row) {
		TripValue trip = (TripValue) trips.get(row);
		if (trip != null) {
			// Fetching a row clears its flag, so its driver cell is blue on the next repaint.
			trip.setModified (false);
		}
		return trip;
	}
	
	public List getTrips () {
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
		// A row out of range gives an empty string instead of throwing.
		if (nRow < 0 || nRow >= getRowCount()) {
			return "";
		}
		TripValue trip = (TripValue) trips.get(nRow);

		try {
			switch (nCol) {
				case 0: return new ColorValue(trip.getDriver(), trip.getModified() ? Color.red : Color.blue, nRow);
				case 1: return new GenericValue("" + trip.getPickupZone(), nRow);
				case 2: return new GenericValue("" + trip.getCurrentZone(), nRow);
				case 3: return new GenericValue("" + trip.getDeliveryZone(), nRow);
				case 4: return new GenericValue (trip.getService(), nRow);
			}
		} 
		catch (Exception ex) { 
			ex.printStackTrace();
		}
		// An unknown column or a failed getter gives an empty cell.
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
		System.out.println("TripListTableModel::propertyChange(): op " + evt.getPropertyName());
		
		try {
			// A new value that is not a TripValue or an old value that is not a String throws here
			// and is caught below, so the list is left unchanged.
			TripValue trip = (TripValue)evt.getNewValue();
			String user = (String)evt.getOldValue();
			int index = trips.indexOf(trip);
			// the property name carries the trip operation code
			int op = Integer.parseInt(evt.getPropertyName());
			switch (op) {								
				// Add only logs: a new trip reaches the list through update or assign.
				case CommonDefs.TRIP_OP_ADD: { 
					System.out.println("TripListTableModel::propertyChange::" + "TRIP_OP_ADD");
				} break;

				case CommonDefs.TRIP_OP_DEL: { 
					System.out.println("TripListTableModel::propertyChange::" + "TRIP_OP_DEL");
					if (index != -1) {
						trips.remove (index);
						fireTableRowsDeleted(index, index);
					}
				} break;
	
				case CommonDefs.TRIP_OP_UPD: { 
					System.out.println("TripListTableModel::propertyChange::" + "TRIP_OP_UPD");
					// only trips with status DISPATCHED..VERIFIED are listed
					if (index != -1) {			
						// Listed trips stay only with a status from DISPATCHED to VERIFIED by
						// value, both ends included; others are removed.
						if (trip.getStatus() >= TripValue.DISPATCHED && trip.getStatus() <= TripValue.VERIFIED) {
							System.out.println("TripListTableModel::propertyChange::" + "updating at " + index); 
							trip.setModified (true);
							addTrip (trip);
						} else {
							System.out.println("TripListTableModel::propertyChange::" + "removing at " + index); 
							trips.remove (index);
							fireTableRowsDeleted(index, index);
						}
					} else {
						if (trip.getStatus() >= TripValue.DISPATCHED && trip.getStatus() <= TripValue.VERIFIED) {
							System.out.println("TripListTableModel::propertyChange::" + "adding at " + index);
							// The insert branch of addTrip does not set the flag, so new rows are
							// marked modified here.
							trip.setModified (true);							
							addTrip (trip);
						}					
					}
				} break;

				case CommonDefs.TRIP_OP_ASSIGN: { 
					System.out.println("TripListTableModel::propertyChange::" + "TRIP_OP_ASSIGN");
					System.out.println("TripListTableModel::propertyChange::" + "adding at " + index);
					// Assign adds or replaces the trip with no status check.
					addTrip (trip);
				} break;

				default:
					// An unknown code is only logged.
					System.out.println("TripActiveListWindow::listener: unknown op: " + op);		
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
