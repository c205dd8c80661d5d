/*
 * Backs a read-only Swing table of trips with trip ID, sent time and service columns, reading rows
 * straight from the caller's list. addTrip and replaceTrip both append a trip not yet listed,
 * matched by TripValue.equals, and they differ only for a trip already listed.
 */
package com.id.client.gui.table;

import com.id.common.valueobjects.TripValue;

import java.awt.Color;
import java.util.List;

import javax.swing.SwingConstants;
import javax.swing.table.AbstractTableModel;

public class WebTripListTableModel extends AbstractTableModel 
{
  private List trips;
  private boolean valueIsAdjusting = false;

  public static final TableColumnData columns[] = 
  {
    new TableColumnData( "Trip ID", 90, SwingConstants.LEFT ),
    new TableColumnData( "Sent", 90, SwingConstants.CENTER ),
    new TableColumnData( "Service", 90, SwingConstants.RIGHT ),
  };

  public WebTripListTableModel(List trips) {
    this.trips = trips;
  }

  public void addTrip(TripValue trip)
  {
    // valueIsAdjusting is true only while the add or replace fires its table event.
    valueIsAdjusting = true;
    int index = trips.indexOf(trip);
    if (index==-1) {
      trips.add(trip);
      fireTableRowsInserted(trips.size()-1,trips.size()-1);
    }
    else {
      // A trip already listed keeps its stored object, and only a repaint of that row is
      // requested, so the row still reads the old object.
      fireTableRowsUpdated(index, index);
    }
    valueIsAdjusting = false;
  }
  
  public void replaceTrip(TripValue trip) {
    valueIsAdjusting = true;
    int index = trips.indexOf(trip);
    if (index==-1) {
      trips.add(trip);
      fireTableRowsInserted(trips.size()-1,trips.size()-1);
    }
    else {
      // Removing and then inserting at the same index swaps in the new object while keeping the
      // row's position.
      trips.remove(index);
      trips.add(index,trip);
      fireTableRowsUpdated(index, index);
    }
    valueIsAdjusting = false;
  }

  public TripValue getTrip(int row) {
    return (TripValue) trips.get(row);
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

  public Object getValueAt(int row, int col)
  {
    if (row < 0 || row >= getRowCount())
      return "";
    TripValue trip = (TripValue) trips.get(row);
    try {
      switch (col) {
        case 0:
          // Trip IDs are wrapped in a blue ColorValue; the other columns are plain GenericValues.
          return new ColorValue(trip.getTripId(),Color.blue,row);
        case 1:
          // A null call time throws here; the catch prints the exception and the cell is left
          // empty.
          return new GenericValue(trip.getCallTime().toString(), row);
        case 2:
          return new GenericValue(trip.getService(), row);
      }
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
    return new GenericValue("", row);
  }

  public boolean getValueIsAdjusting() {
    return valueIsAdjusting;
  }

  public AbstractTableModel getModel() {
    return this;
  }

  public void update() {
    this.fireTableDataChanged();
  }
}
