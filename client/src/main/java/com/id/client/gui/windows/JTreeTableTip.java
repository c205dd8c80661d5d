/*
 * A JTreeTable that builds its tooltip text from the row under the mouse: trip rows get an HTML
 * block with pickup and delivery company, zone and street, and any other row shows "row,col", for
 * example "1,2" over driver row 1, column 2.
 */
package com.id.client.gui.windows;

import com.id.client.gui.treetable.DriverTreeTableModel;
import com.id.client.gui.treetable.DriverTreeTableTrip;
import com.id.common.valueobjects.TripValue;

import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.tree.DefaultMutableTreeNode;

import de.javagl.treetable.JTreeTable;

public class JTreeTableTip extends JTreeTable {

 private DriverTreeTableModel treeModel;

 public JTreeTableTip(DriverTreeTableModel model) {
   super(model);
   treeModel = model;
 }

 public String getToolTipText(MouseEvent e) {
   String tip = null;
   Point p = e.getPoint();
   int row = rowAtPoint(p);
   int col = columnAtPoint(p);

     // Tree rows line up with table rows, so the table row under the mouse also selects the tree
     // path.
     DefaultMutableTreeNode node = (DefaultMutableTreeNode) getTree()
                  .getPathForRow(row).getLastPathComponent();
   if (node instanceof DriverTreeTableTrip) {
     TripValue trip = ((DriverTreeTableTrip)node).getTrip();
     // Swing renders tooltip text that begins with <html> as HTML, which puts each field on its
     // own line.
     tip = "<html><body> Pickup Company: " + trip.getPickupCompany() + "<br>\n" +
          "Pickup Zone: " + trip.getPickupZone() + "<br>\n"+
          "Pickup Street: " + trip.getPickupAddress().street + "<br>\n" +
          "<br>" +
          "Delivery Company: " + trip.getDeliveryCompany() + "<br>\n" +
          "Delivery Zone: " + trip.getDeliveryZone() + "<br>\n"+
          "Delivery Street: " + trip.getDeliveryAddress().street + "<br>\n" +
          "</body></html> ";
   } else {
     tip = row + "," + col;
   }
   return tip;
 }


}
