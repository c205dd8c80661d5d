/*
 * Lists the reseller's trips found for pricing in a multi-select table, with buttons that set the
 * selected trips to posted or deleted. The model is loaded once from the trip manager and its row
 * count is printed. It is then registered as a trip listener, and addTrip feeds it as well. Every
 * mouse click records the cell under the pointer, and a double-click opens that row's trip through
 * the window manager. A popup menu holding a sort-by-account action is built in the constructor.
 */
package com.id.client.gui.windows;

import com.id.client.ClientDefs;
import com.id.client.WindowManager;
import com.id.client.actions.ChangeTripStatusAction;
import com.id.client.gui.table.GraphicalTableCellRenderer;
import com.id.client.gui.table.TableColumnData;
import com.id.client.gui.table.TripModel;
import com.id.client.gui.table.TripPriceTableModel;
import com.id.client.interfaces.TripListInterface;
import com.id.common.valueobjects.TripValue;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Comparator;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

public class TripPricingWindow
  extends BasicWindow
  implements TripListInterface
{
  TripPriceTableModel model;
  JTable table;
  ListSelectionModel selModel;
  /**
   * Row and column of the last click as given by rowAtPoint and columnAtPoint. Both are -1 before
   * any click, and either is -1 for a click outside the rows or columns.
   */
  private int clickedRow = -1;
  private int clickedColumn = -1;
  
  public TripPricingWindow(final WindowManager wm)
  {
    super(wm, "Pricing / Posting");
    this.table = new JTable();
    this.model = new TripPriceTableModel(wm.getResourceManager().getTripManager().findPricingTrips(ClientDefs.USER.getResellerId(), null));
    System.out.println("TripPricingWindow: found " + this.model.getRowCount() + " posted trips.");
    // Disabled before setModel so no default columns are made; the loop adds one column per
    // getColumnInfo entry, bound to model column i.
    this.table.setAutoCreateColumnsFromModel(false);
    this.table.setModel(this.model);
    this.table.setShowGrid(false);
    TableColumnData[] colData = this.model.getColumnInfo();
    for (int i = 0; i < colData.length; i++)
    {
      DefaultTableCellRenderer renderer = new GraphicalTableCellRenderer();
      renderer.setHorizontalAlignment(colData[i].alignment);
      this.table.addColumn(new TableColumn(i, colData[i].width, renderer, null));
    }
    this.selModel = this.table.getSelectionModel();
    // Post and Delete can act on several trips.
    this.selModel.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
    final JPopupMenu menu = new JPopupMenu();
    // String.CASE_INSENSITIVE_ORDER compares strings ignoring letter case, so "abc" and "ABC"
    // compare as equal.
    menu.add(new SortTripsAction("Sort by Account", this.model, String.CASE_INSENSITIVE_ORDER));
    
    this.table.addMouseListener(new MouseAdapter()
    {
      public void mouseClicked(MouseEvent evt)
      {
        // Recorded on every click, single or double, before the double-click check.
        TripPricingWindow.this.clickedRow = table.rowAtPoint(evt.getPoint());
        TripPricingWindow.this.clickedColumn = table.columnAtPoint(evt.getPoint());
        if (evt.getClickCount() == 2)
        {
          int row = table.rowAtPoint(evt.getPoint());
          if ((model.getRowCount() > 0) && (row > -1)) {
            wm.displayTrip(model.getTrip(row));
          }
        }
      }
    });
    JPanel backPanel = new JPanel(new BorderLayout());
    JScrollPane view = new JScrollPane(this.table);
    JPanel buttonPanel = new JPanel(new FlowLayout());
    JButton b = (JButton)buttonPanel.add(new JButton(new ChangeTripStatusAction(wm, this, "Post", TripValue.POSTED)));
    // The char 'P' sets the P key as mnemonic, so Alt+P presses Post under the usual look and
    // feel; 'D' does the same for Delete.
    b.setMnemonic('P');
    
    b = (JButton)buttonPanel.add(new JButton(new ChangeTripStatusAction(wm, this, "Delete", TripValue.DELETED)));
    b.setMnemonic('D');
    
    backPanel.add(view, BorderLayout.CENTER);
    backPanel.add(buttonPanel, BorderLayout.SOUTH);
    
    setContentPane(backPanel);
    
    pack();
    wm.getClientTripManager().registerTripListener(this.model);
  }
  
  public void addTrip(TripValue trip)
  {
    this.model.addTrip(trip);
  }
  
  public void setSelectedTrip(int index)
  {
    // Indexes at or past the row count are ignored; with 4 rows, index 4 leaves the selection as
    // it was.
    if (this.model.getRowCount() <= index) {
      return;
    }
    this.selModel.setSelectionInterval(index, index);
  }
  
  public List getSelectedTrips()
  {
    Vector selected = new Vector();
    // View rows equal model rows because no sorter is set, so getSelectedRows can index the model
    // directly. An empty selection yields an empty Vector.
    int[] rows = this.table.getSelectedRows();
    if (rows.length > 0) {
      for (int i = 0; i < rows.length; i++) {
        selected.add(this.model.getTrip(rows[i]));
      }
    }
    return selected;
  }
  
  public TripValue getSelectedTrip()
  {
    // getSelectedRow is -1 with no selection and the lowest selected row otherwise. That value
    // goes to getTrip unchanged.
    return this.model.getTrip(this.table.getSelectedRow());
  }
  
  /**
   * A popup menu action that keeps the TripModel and Comparator it is built with. Its menu label
   * is the name passed to AbstractAction.
   */
  class SortTripsAction
    extends AbstractAction
  {
    TripModel model;
    Comparator comparator;
    
    public SortTripsAction(String name, TripModel model, Comparator comparator)
    {
      super(name);
      this.model = model;
      this.comparator = comparator;
    }
    
    public void actionPerformed(ActionEvent e) {}
  }
}
