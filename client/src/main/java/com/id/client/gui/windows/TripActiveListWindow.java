/*
 * Shows the reseller's active trips in a multi-select table, with two buttons that set a status on
 * the selected trips. The table model is filled once from the trip manager when the window is
 * built. It is then registered as a trip listener, and addTrip also feeds it directly. Both status
 * buttons receive this window as their TripListInterface, whose selection methods are below, and a
 * double-click on a row opens that trip through the window manager.
 */
package com.id.client.gui.windows;

import com.id.client.ClientDefs;
import com.id.client.WindowManager;
import com.id.client.actions.ChangeTripStatusAction;
import com.id.client.gui.table.GraphicalTableCellRenderer;
import com.id.client.gui.table.TableColumnData;
import com.id.client.gui.table.TripListTableModel;
import com.id.client.interfaces.TripListInterface;
import com.id.common.valueobjects.TripValue;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

public class TripActiveListWindow
  extends BasicWindow
  implements TripListInterface
{
  TripListTableModel model;
  JTable table = new JTable();
  ListSelectionModel selModel;
  
  public TripActiveListWindow(final WindowManager wm)
  {
    super(wm, "Drivers");
    model = new TripListTableModel(wm.getResourceManager().getTripManager().findActiveTrips(ClientDefs.USER.getResellerId(), null));
    // This is turned off before setModel so the table builds no default columns. The loop below
    // adds one column per entry of getColumnInfo, each bound to model column i with its own width,
    // alignment and renderer, and no editor.
    table.setAutoCreateColumnsFromModel(false);
    table.setModel(model);
    table.setShowGrid(false);
    TableColumnData[] colData = model.getColumnInfo();
    for (int i = 0; i < colData.length; i++)
    {
      DefaultTableCellRenderer renderer = new GraphicalTableCellRenderer();
      renderer.setHorizontalAlignment(colData[i].alignment);
      table.addColumn(new TableColumn(i, colData[i].width, renderer, null));
    }
    selModel = table.getSelectionModel();
    // The status actions can apply to several trips at once.
    selModel.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
    table.addMouseListener(new MouseAdapter()
    {
      public void mouseClicked(MouseEvent evt)
      {
        if (evt.getClickCount() == 2)
        {
          // rowAtPoint gives -1 for a click below the last row, so the check below keeps such
          // clicks from opening a trip.
          int row = table.rowAtPoint(evt.getPoint());
          if ((model.getRowCount() > 0) && (row > -1)) {
            wm.displayTrip(model.getTrip(row));
          }
        }
      }
    });
    JPanel backPanel = new JPanel(new BorderLayout());
    JScrollPane view = new JScrollPane(table);
    JPanel buttonPanel = new JPanel(new FlowLayout());
    JButton b = (JButton)buttonPanel.add(new JButton(new ChangeTripStatusAction(wm, this, "Bounce", TripValue.ACTIVE)));
    b.setMnemonic(KeyEvent.VK_A);
    
    b = (JButton)buttonPanel.add(new JButton(new ChangeTripStatusAction(wm, this, "Delete", TripValue.DELETED)));
    b.setMnemonic(KeyEvent.VK_A);
    
    backPanel.add(view, BorderLayout.CENTER);
    backPanel.add(buttonPanel, BorderLayout.SOUTH);
    
    setContentPane(backPanel);
    
    pack();
    // Registered only after the window is fully built, so the model starts getting listener calls
    // once everything it feeds is in place.
    wm.getClientTripManager().registerTripListener(model);
  }
  
  public void addTrip(TripValue trip)
  {
    model.addTrip(trip);
  }
  
  public void setSelectedTrip(int index)
  {
    // With 3 rows, an index of 3 or more returns without touching the selection, while index 2
    // selects only the last row.
    if (model.getRowCount() <= index) {
      return;
    }
    selModel.setSelectionInterval(index, index);
  }
  
  public List getSelectedTrips()
  {
    Vector selected = new Vector();
    // No row sorter is set, so the view row numbers from getSelectedRows equal model rows and go
    // straight to getTrip. With nothing selected, the Vector comes back empty.
    int[] rows = table.getSelectedRows();
    if (rows.length > 0) {
      for (int i = 0; i < rows.length; i++) {
        selected.add(model.getTrip(rows[i]));
      }
    }
    return selected;
  }
  
  public TripValue getSelectedTrip()
  {
    // getSelectedRow is -1 when no row is selected, and that value is passed to getTrip as is.
    // With several rows selected, it is the lowest selected row.
    return model.getTrip(table.getSelectedRow());
  }
}
