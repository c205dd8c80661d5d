/*
 * Keeps a Swing table of active trips in step with trip change events. Rows are read from the
 * caller's list, which this model holds and edits in place. For each event, propertyChange uses
 * the operation code and the trip's status to insert, update or delete a row, and addTrip and the
 * row removals fire the matching table events. A trip changed or newly inserted by an event is
 * marked modified, which paints its driver cell red, and reading it through getTrip clears that
 * mark.
 */
package com.id.client.gui.table;

import com.id.client.ClientDefs;
import com.id.common.CommonDefs;
import com.id.common.valueobjects.TripValue;

import java.awt.Color;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Date;
import java.util.List;

import javax.swing.SwingConstants;
import javax.swing.table.AbstractTableModel;

public class TripUpdateTableModel extends AbstractTableModel 
  implements PropertyChangeListener
{
  /**
   * The caller's list itself, not a copy, so rows added or removed here also change that list;
   * entries are cast to TripValue when read.
   */
  private List trips;
  /**
   * True only while addTrip runs, so listeners called from inside it can tell through
   * getValueIsAdjusting that the change comes from this model.
   */
  private boolean valueIsAdjusting = false;

  /**
   * Column order here must match the cases in getValueAt, where column 0 is the driver and column
   * 10 the weight; getColumnName reads each entry's title.
   */
  public static final TableColumnData columns[] = 
  {
    new TableColumnData( "Driver", 90, SwingConstants.LEFT ),
    new TableColumnData( "Trip ID", 90, SwingConstants.LEFT ),
    new TableColumnData( "PZ", 35, SwingConstants.RIGHT ),
    new TableColumnData( "Pickup", 150, SwingConstants.LEFT ),
    new TableColumnData( "DZ", 35, SwingConstants.RIGHT ),
    new TableColumnData( "Destination", 150, SwingConstants.LEFT ),
    new TableColumnData( "Service", 90, SwingConstants.RIGHT ),
    new TableColumnData( "Ready", 90, SwingConstants.RIGHT ),
    new TableColumnData( "Due", 90, SwingConstants.RIGHT ),
    new TableColumnData( "Pcs", 35, SwingConstants.RIGHT ),
    new TableColumnData( "Wt", 35, SwingConstants.RIGHT ),
  };

  public TripUpdateTableModel(List trips)
  {
    this.trips = trips;
  }

  public void addTrip(TripValue trip)
  {
    valueIsAdjusting = true;
    // Matching uses TripValue.equals, so an incoming object that equals a listed trip takes over
    // that trip's row.
    int index = trips.indexOf(trip);
    if (index==-1) {
      trips.add(trip);
      // The new trip is the last element, so with three trips listed it lands at index 3 and only
      // that row is reported inserted.
      fireTableRowsInserted(trips.size()-1,trips.size()-1);
    }
    else {
      // A trip already listed is marked modified and the new object replaces the old one at the
      // same index, so the row keeps its place and its driver cell turns red.
      trip.setModified(true);
      trips.set(index, trip);
      fireTableRowsUpdated(index, index);
    }
    valueIsAdjusting = false;
  }

  public TripValue getTrip(int row) {
    // Clears the modified flag as the trip is handed out, so column 0 is drawn blue the next time
    // it is painted.
    TripValue trip = (TripValue)trips.get(row);
    trip.setModified(false);
    return trip;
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
  
  public boolean isCellEditable(int row, int col) {
    // Only column 0, the driver, accepts edits; setValueAt handles no other column.
    return (col == 0);
  }

  public Object getValueAt(int row, int col)
  {
    // Out-of-range rows get a plain empty string rather than a GenericValue.
    if (row < 0 || row >= getRowCount())
      return "";
    TripValue trip = (TripValue) trips.get(row);
    try {
      switch (col) {
        case 0:
          // The row number travels with each value wrapper, and only the driver cell carries a
          // color: red for a modified trip, blue otherwise.
          return new ColorValue(trip.getDriver(),
                       trip.getModified() ? Color.red : Color.blue,
                       row);
        case 1:
          return new GenericValue(trip.getTripId(), row);
        case 2:
          // Numeric fields become text by concatenation with an empty string, so zone 7 becomes
          // "7".
          return new GenericValue(trip.getPickupZone()+"", row);
        case 3:
          return new GenericValue(trip.getPickupCompany(), row);
        case 4:
          return new GenericValue(trip.getDeliveryZone()+"", row);
        case 5:
          return new GenericValue(trip.getDeliveryCompany(), row);
        case 6:
          return new GenericValue(trip.getService(), row);
        case 7:
          // A missing ready time is shown as the current time; the deadline below does the same
          // with a day-and-hour format.
          return new GenericValue(ClientDefs.HR_FMT.format(trip.getReadyTime()==null?new Date():trip.getReadyTime()), row);
        case 8:
          return new GenericValue(ClientDefs.DAY_HR_FMT.format(trip.getDeadlineTime()==null?new Date():trip.getDeadlineTime()), row);
        case 9:
          return new GenericValue(trip.getPieces()+"", row);
        case 10:
          // The weight is cast to int, which drops the fraction, so 12.7 shows as "12".
          return new GenericValue((int)(trip.getWeight())+"", row);
      }
    }
    catch (Exception ex) {
      // Any exception from a getter or formatter is printed and the cell falls through to an empty
      // GenericValue, as do column numbers past 10.
      ex.printStackTrace();
    }
    return new GenericValue("", row);
  }

  public void setValueAt(Object val, int row, int col)
  {
    if (row < 0 || row >= getRowCount())
      return;
    TripValue trip = (TripValue) trips.get(row);
    switch (col) {
      case 0:
        // The edited value is stored as text through toString; edits to other columns are ignored.
        trip.setDriver(val.toString());
    }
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
  
  // PropertyChangeListener interface: the property name carries the trip operation code
  public void propertyChange(PropertyChangeEvent evt)
  {
    System.out.println("TripUpdateTableModel::propertyChange(): op "+evt.getPropertyName());
    try {
      // The event's new value carries the trip and its old value a user name; the operation code
      // comes from the property name.
      TripValue trip = (TripValue)evt.getNewValue();
      String user = (String)evt.getOldValue();
      int index = trips.indexOf(trip);
      // A property name that is not an integer throws NumberFormatException, which the catch at
      // the end prints before any change is made to the list.
      int op = Integer.parseInt(evt.getPropertyName());
      // Cases TRIP_OP_ASSIGN and TRIP_OP_ADD have no break, so assign, add and update share the
      // handling under case TRIP_OP_UPD.
      switch(op) {
        case CommonDefs.TRIP_OP_ASSIGN:
          System.out.println("TripUpdateTableModel::propertyChange::TRIP_OP_ASSIGN");
        case CommonDefs.TRIP_OP_ADD:
          System.out.println("TripUpdateTableModel::propertyChange::TRIP_OP_ADD");
        case CommonDefs.TRIP_OP_UPD:
          System.out.println("TripUpdateTableModel::propertyChange::TRIP_OP_UPD");
          // Only trips with status ACTIVE stay in this table. A listed trip with any other status is
          // removed.
          if (index!=-1) {
            // status ACTIVE
            if (trip.getStatus()==TripValue.ACTIVE) {
              System.out.println("TripUpdateTableModel::propertyChange::updating at " + index);
              // addTrip finds the same index, marks the trip modified and replaces it there.
              addTrip(trip);
            }
            else {
              System.out.println("TripUpdateTableModel::propertyChange::removing at " + index);
              // The row leaves the list before fireTableRowsDeleted, so listeners already see the
              // smaller row count.
              trips.remove(index);
              fireTableRowsDeleted(index,index);
            }
          }
          else if (trip.getStatus()==TripValue.ACTIVE) {
            System.out.println("TripUpdateTableModel::propertyChange::inserting");
            // Marked modified before addTrip appends it, so a newly arrived trip shows a red
            // driver cell; an unlisted trip that is not active is ignored.
            trip.setModified(true);
            addTrip(trip);
          }
          break;
        case CommonDefs.TRIP_OP_DEL:
          System.out.println("TripUpdateTableModel::propertyChange::TRIP_OP_DEL");
          // Deleting a trip that is not listed does nothing.
          if (index != -1)
          {
            trips.remove(index);
            fireTableRowsDeleted(index,index);
          }
          break;
        default:
          System.out.println("TripActiveListWindow::listener: unknown op: "+op);
      }
    }
    catch(Exception ex) {
      ex.printStackTrace();
    }
  }
}
