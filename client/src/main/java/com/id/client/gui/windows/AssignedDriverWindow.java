/*
 * Shows trips grouped by driver in a tree table with three levels: a root, one summary node per
 * driver, and one trip node per trip under its driver. The constructor builds the model and table,
 * loads active trips on a background thread, and registers for trip-change events. Both paths end
 * in addTrip, which finds or creates the driver node, then creates, moves or refreshes the trip
 * node and fires the matching model event. propertyChange turns each event code into addTrip or
 * removeTrip, and a status range decides whether a trip stays. A mouse click records the clicked
 * node in selectedNode for getSelectedTrip, while getSelectedTrips reads the table's row selection
 * instead.
 */
package com.id.client.gui.windows;

import com.id.client.ClientDefs;
import com.id.client.WindowManager;
import com.id.client.actions.ChangeTripStatusAction;
import com.id.client.actions.DestroyTripAction;
import com.id.client.actions.DisplayTripAction;
import com.id.client.gui.treetable.DriverTreeTableModel;
import com.id.client.gui.treetable.DriverTreeTableSummary;
import com.id.client.gui.treetable.DriverTreeTableTrip;
import com.id.client.gui.treetable.GraphicalTreeCellRenderer;
import com.id.client.gui.treetable.GraphicalTreeTableTripRenderer;
import com.id.client.interfaces.TripListInterface;
import com.id.common.CommonDefs;
import com.id.common.valueobjects.TripValue;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import de.javagl.treetable.JTreeTable;

public class AssignedDriverWindow
  extends BasicWindow
  implements TripListInterface, PropertyChangeListener
{

  JTreeTable treeTable;
  DriverTreeTableModel treeTableModel;
  /**
   * Root of the model. Its children are driver nodes and their children are trip nodes;
   * getNodeForTrip relies on this two-level shape.
   */
  DefaultMutableTreeNode tableRoot;

  /**
   * Set by every mouse click, left or right, but not by keyboard selection, so it can differ from
   * the table's selected rows.
   */
  DefaultMutableTreeNode selectedNode;

  /**
   * Both stay -1 until the first click. rowAtPoint also gives -1 for a point below the last row.
   */
  private int selectedRow = -1;
  private int selectedColumn = -1;

  public AssignedDriverWindow(final WindowManager wm) {
    super(wm, "Drivers");

    JPanel backPanel = new JPanel(new BorderLayout());

    // The model comes first because createTreeTableModel sets tableRoot, which addTrip and the
    // lookups use. createTreeTable reads header columns 0 to 6, so the model needs at least seven
    // columns.
    treeTableModel = createTreeTableModel();
    treeTable = createTreeTable(treeTableModel);
    JScrollPane view = new JScrollPane(treeTable);
    view.setAutoscrolls(true);

    // The active-trip query runs on its own thread, so the constructor returns without waiting for
    // it. The tree is filled in on the event thread when the result arrives.
    Thread th = new Thread() {
      public void run() {
        final List trips = wm.getResourceManager().getTripManager().findActiveTrips(ClientDefs.USER.getResellerId(), null);
        SwingUtilities.invokeLater(new Runnable() {
          public void run() {
            setDriverTreeTable(trips);
          }
        });
      }
    };
    th.start();

    JPanel buttonPanel = new JPanel(new FlowLayout());
    // The last argument is the status code the action applies. Bounce uses ACTIVE and Delete uses
    // DELETED, the same codes as the NEW and DELETE popup items.
    JButton b = (JButton) buttonPanel.add(new JButton(new ChangeTripStatusAction(wm, this, "Bounce", TripValue.ACTIVE)));
    b.setMnemonic(KeyEvent.VK_B);
    b = (JButton) buttonPanel.add(new JButton(new ChangeTripStatusAction(wm, this, "Delete", TripValue.DELETED)));
    b.setMnemonic(KeyEvent.VK_D);
    b = (JButton) buttonPanel.add(new JButton(new DestroyTripAction(wm, this, "Destroy")));
    b.setMnemonic(KeyEvent.VK_S);

    backPanel.add(view, BorderLayout.CENTER);
    backPanel.add(buttonPanel, BorderLayout.SOUTH);

    setContentPane(backPanel);
    pack();

    // Events can arrive before the initial query result, which is why setDriverTreeTable skips
    // trips that are already present.
    this.wm.getClientTripManager().registerTripListener(this);
  }

  /**
   * Each trip not yet shown gets a new trip node; one that a trip change already added keeps that
   * newer node. Driver nodes are reused by name.
   */
  public void setDriverTreeTable(List trips) {

    for (int i = 0; i < trips.size(); i++) {
      TripValue trip = (TripValue) trips.get(i);
      if (getNodeForTrip(trip) == null)
        addTrip(trip, null);
    }

    // The tree is refreshed once, after all inserts, and then every row is expanded so each
    // driver's trips are visible.
    treeTable.getTree().updateUI();
    expandAllPaths();
  }

  public JTreeTable createTreeTable(DriverTreeTableModel model) {

    // The JTreeTableTip subclass supplies the hover tooltips. The method also stores the table in
    // the field, and the constructor assigns the same object again.
    treeTable = new JTreeTableTip(model);
    treeTable.setShowGrid(false);
    treeTable.setShowHorizontalLines(false);
    treeTable.setIntercellSpacing(new Dimension(0, 1));
    treeTable.getTree().setScrollsOnExpand(true);
    treeTable.getTree().setExpandsSelectedPaths(true);

//    Set up column widths
    treeTable.getTableHeader().getColumnModel().getColumn(0).setPreferredWidth(100);
    treeTable.getTableHeader().getColumnModel().getColumn(1).setPreferredWidth(100);
    // Columns 2 to 4 get a preferred width of 5, so they start almost closed beside the 100-wide
    // columns.
    treeTable.getTableHeader().getColumnModel().getColumn(2).setPreferredWidth(5);
    treeTable.getTableHeader().getColumnModel().getColumn(3).setPreferredWidth(5);
    treeTable.getTableHeader().getColumnModel().getColumn(4).setPreferredWidth(5);
    treeTable.getTableHeader().getColumnModel().getColumn(5).setPreferredWidth(100);
    treeTable.getTableHeader().getColumnModel().getColumn(6).setPreferredWidth(100);
    // Every table cell uses the trip renderer, and the tree column draws its nodes with its own
    // cell renderer.
    treeTable.setDefaultRenderer(Object.class, new GraphicalTreeTableTripRenderer());
    treeTable.getTree().setCellRenderer(new GraphicalTreeCellRenderer());

    final JPopupMenu menu = new JPopupMenu();
    menu.add(new ChangeTripStatusAction(wm, this, "STATUS - NEW", TripValue.ACTIVE));
    menu.add(new ChangeTripStatusAction(wm, this, "STATUS - DELETE", TripValue.DELETED));
    menu.addSeparator();
    menu.add(new ChangeTripStatusAction(wm, this, "STATUS - PICKED UP", TripValue.PICKED_UP));
    menu.add(new ChangeTripStatusAction(wm, this, "STATUS - DELIVERED", TripValue.DELIVERED));
    menu.add(new ChangeTripStatusAction(wm, this, "STATUS - VERIFIED", TripValue.VERIFIED));
    menu.addSeparator();
    menu.add(new DestroyTripAction(wm, this, "Destroy Trip"));
    menu.addSeparator();
    menu.add(new DisplayTripAction(wm, this, "View Trip"));

    treeTable.addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent evt) {
        selectedRow = treeTable.rowAtPoint(evt.getPoint());
        selectedColumn = treeTable.columnAtPoint(evt.getPoint());

        // The node is looked up before checking for a popup, so the menu's actions see the row
        // that was right-clicked.
        selectedNode = (DefaultMutableTreeNode) treeTable.getTree()
            .getPathForRow(selectedRow).getLastPathComponent();
        // Because this is an equality test, a right click with Shift or Ctrl held does not match it.
        if (evt.isPopupTrigger() || evt.getModifiers() == InputEvent.BUTTON3_MASK) {
          menu.show(evt.getComponent(), evt.getX(), evt.getY());
        } else {
          // Only a double left click on a trip row opens the trip; double clicks on driver or root
          // rows do nothing.
          if (evt.getClickCount() == 2) {
            if (selectedRow >= 0 && selectedRow < treeTable.getRowCount()) {
              if (selectedNode instanceof DriverTreeTableTrip) {
                wm.displayTrip(((DriverTreeTableTrip) selectedNode).getTrip());
              }
            }
          }
        }
      }
    });

    return treeTable;
  }

  public DriverTreeTableModel createTreeTableModel() {
    tableRoot = new DefaultMutableTreeNode("Drivers", true);
    return new DriverTreeTableModel(tableRoot);
  }

  public void setSelectedTrip(int index) {
    // An index past the last row is ignored. With 3 rows, index 3 returns at once and index 2
    // selects the last row.
    if (treeTable.getRowCount() <= index) {
      return;
    }
    treeTable.getSelectionModel().setSelectionInterval(index, index);
  }

  public List getSelectedTrips() {
    Vector selected = new Vector();
    // Rows come in table order. Driver and root rows add nothing, so the result is an empty Vector
    // when no trip row is selected.
    int rows[] = treeTable.getSelectedRows();
    for (int i = 0; i < rows.length; i++) {
      System.out.println("AssignedDriverWindow.getSelectedTrips(): row " + rows[i]);
      DefaultMutableTreeNode node = (DefaultMutableTreeNode) treeTable.getTree()
          .getPathForRow(rows[i]).getLastPathComponent();
       if (node instanceof DriverTreeTableTrip){
         selected.add(((DriverTreeTableTrip)node).getTrip());
       }
    }

    return selected;

  }

  public TripValue getSelectedTrip() {
    // Null before any click, or when the last click was on a driver or root row.
    return (selectedNode instanceof DriverTreeTableTrip) ?
      ((DriverTreeTableTrip) selectedNode).getTrip() : null;
  }

  /**
   * Linear search over every driver's children using TripValue.equals; it returns the first match.
   * The cast assumes every grandchild of the root is a trip node.
   */
  public DefaultMutableTreeNode getNodeForTrip(TripValue trip) {
    for (int i = 0; i < tableRoot.getChildCount(); i++) {
      for (int j = 0; j < tableRoot.getChildAt(i).getChildCount(); j++) {
        DriverTreeTableTrip node = (DriverTreeTableTrip) tableRoot.getChildAt(i)
            .getChildAt(j);
        if (node.getTrip().equals(trip)) {
          return node;
        }
      }
    }
    return null;
  }

  public DefaultMutableTreeNode getDriverNode(String driver) {
    for (int i = 0; i < tableRoot.getChildCount(); i++) {
      // Drivers are matched on each node's toString, and the first match wins. A null name never
      // matches, because equals(null) is false.
      if (tableRoot.getChildAt(i).toString().equals(driver))
        return (DefaultMutableTreeNode) tableRoot.getChildAt(i);
    }
    return null;
  }

  public void removeTrip(DefaultMutableTreeNode node) {
    System.out.println("AssignedDriverWindow.removeTrip:removing node");
    DefaultMutableTreeNode parent = (DefaultMutableTreeNode) node.getParent();
    // The index must be read before removal, because afterwards the node has no parent and the
    // removal event needs its old position. The driver node stays in the tree even when it becomes
    // empty.
    int index = parent.getIndex(node);
    node.removeFromParent();
      System.out.println("AssignedDriverWindow.removeTrip:updateUI");
    treeTableModel.fireTreeNodesRemoved(node, parent, index);
  }

  /**
   * A null node means the trip is not yet shown and a new node is made; a non-null node is an
   * existing node to refresh or move.
   */
  public void addTrip(TripValue trip, DriverTreeTableTrip node) {
    DefaultMutableTreeNode driverNode;

//    look for the driver node containing the trip
    driverNode = getDriverNode(trip.getDriver());
    if (driverNode == null) {
      System.out.println("AssignedDriverWindow.addTrip:creating driver node for " + trip.getDriver());
//      driver doesn't exist, create it
      driverNode = new DriverTreeTableSummary(trip.getDriver());
      tableRoot.add(driverNode);
      treeTableModel.fireTreeNodesInserted(driverNode);
      treeTable.getTree().expandPath(new TreePath(tableRoot)); // the root row passes no clicks to the tree: open it here
    }

    if (node == null) {
      System.out.println("AssignedDriverWindow.addTrip:creating trip node for " + trip.getTripId() + " on driver: " + trip.getDriver());
//      this trip is not in the tree, add it to the driver node
      driverNode.add(node = new DriverTreeTableTrip(trip));
      treeTableModel.fireTreeNodesInserted(node);
    } else {
      System.out.println("AssignedDriverWindow.addTrip:updating trip node for " + trip.getTripId() + " on driver: " + trip.getDriver());
//      trip is already in the tree, update it and see where it should go
      trip.setModified(true); //flag updated trips for the renderer
      node.setTrip(trip);
      // Identity comparison. When a trip changes from driver A to driver B, its node is detached
      // from A, a removal is fired with its old index, and it is appended to B.
      if (node.getParent() != driverNode) {
        DefaultMutableTreeNode parent = (DefaultMutableTreeNode) node.getParent();
        System.out.println("AssignedDriverWindow.addTrip: detatching from current parent: " + parent.toString());
        int index = parent.getIndex(node);
        parent.remove(node);
        treeTableModel.fireTreeNodesRemoved(node, parent, index);
        System.out.println("AssignedDriverWindow.addTrip: Attaching to new parent: " + driverNode.toString());
        // add appends, so a moved trip lands as the last child of its new driver.
        driverNode.add(node);
        treeTableModel.fireTreeNodesInserted(node);
      } else {
        treeTableModel.fireTreeNodesChanged(node);
      }
    }
    // The whole table is redrawn after every single add or update.
    treeTable.updateUI();
  }

  public void expandAllPaths() {
    int rows = treeTable.getTree().getRowCount();
    // Runs from the last row upward because expanding a row inserts rows below it. For example,
    // with root 0, driver A 1 and driver B 2, B's trips open after row 2 without moving row 1.
    // Only rows that exist at the start are visited.
    for (int i = rows - 1; i >= 0; i--) {
      System.out.println("AssignedDriverWindow.expandAllPaths():expanding row " + i);
      treeTable.getTree().expandRow(i);
    }
  }

//----------------------------------------------------------------------------
//   propertyChange listener for trip changes
  public void propertyChange(PropertyChangeEvent evt) {
    System.out.println("AssignedDriverWindow.propertyChange(): op " + evt.getPropertyName());
    try {

      // The new value carries the trip and the old value a user name.
      TripValue trip = (TripValue) evt.getNewValue();
      String user = (String) evt.getOldValue();
      // The node is looked up once and shared by all the cases below.
      DriverTreeTableTrip node = (DriverTreeTableTrip) getNodeForTrip(trip);

      // The property name holds the op code as a decimal string. A non-numeric name throws
      // NumberFormatException, which the catch below prints.
      int op = Integer.parseInt(evt.getPropertyName());
      switch (op) {
        // TRIP_OP_ADD changes nothing here. Trips appear only through update or assign events.
        case CommonDefs.TRIP_OP_ADD:
          System.out.println("AssignedDriverWindow.propertyChange.TRIP_OP_ADD");
          break;
        case CommonDefs.TRIP_OP_DEL:
          System.out.println("AssignedDriverWindow.propertyChange.TRIP_OP_DEL");
          if (node != null) {
            removeTrip(node);
          }
          break;
        case CommonDefs.TRIP_OP_UPD:
          System.out.println("AssignedDriverWindow.propertyChange.TRIP_OP_UPD");
//          if physical trip status defines it to appear in the table,
//          add it or update it
          if (node != null) {
            // Only DISPATCHED, PICKED_UP or DELIVERED keeps a trip in the table. A trip set to NEW
            // (ACTIVE) or VERIFIED from the menu drops out on its next update.
            if (trip.getStatus() >= TripValue.DISPATCHED && trip.getStatus() < TripValue.VERIFIED) {
              System.out.println("AssignedDriverWindow.propertyChange.updating node " + node);
              trip.setModified(true);
              addTrip(trip, node);
            } else {
//              trip status indicates it should be removed from the table
              System.out.println("AssignedDriverWindow.propertyChange.removing node " + node);
              removeTrip(node);
            }
          } else {
            // node is null here, so addTrip creates a new trip node.
            if (trip.getStatus() >= TripValue.DISPATCHED && trip.getStatus() < TripValue.VERIFIED) {
              System.out.println("AssignedDriverWindow.propertyChange.adding node " + node);
              trip.setModified(true);
              addTrip(trip, node);
            }
          }
          break;
        // TRIP_OP_ASSIGN adds or updates the trip whatever its status.
        case CommonDefs.TRIP_OP_ASSIGN:
          System.out.println("AssignedDriverWindow.propertyChange.TRIP_OP_ASSIGN");
          System.out.println("AssignedDriverWindow.propertyChange.adding node " + node);
          // node may be null, in which case a node is created, or an existing node, which is
          // refreshed or moved.
          addTrip(trip, node);
          break;
        default:
          System.out.println("AssignedDriverWindow.listener: unknown op: " + op);
          break;
      }

    } catch (Exception ex) {
      // Any exception, including a ClassCastException from a value that is not a TripValue, is
      // printed and the event is dropped.
      ex.printStackTrace();
    }
  }

}
