/*
 * Edits one existing trip across six tabs: billing, pickup, delivery, package, charges and
 * assignment. setTrip hands the same TripValue to every panel to display. getTrip has five of the
 * panels write their fields back into that object and returns it, and clear empties those five and
 * drops the reference. The update, clear, find and calculate actions get this window as their
 * editing interface, and verify rejects an empty trip ID for the trip operations with an on-screen
 * message. A right-click popup on the tab pane offers those actions plus a calculator.
 */
package com.id.client.gui.windows;

import com.id.client.WindowManager;
import com.id.client.actions.CalculateTripAction;
import com.id.client.actions.CalculatorAction;
import com.id.client.actions.ClearPanelAction;
import com.id.client.actions.FindAccountAction;
import com.id.client.actions.FindTripAction;
import com.id.client.actions.UpdateTripAction;
import com.id.client.gui.trip.TripAccountPanel;
import com.id.client.gui.trip.TripAssignmentPanel;
import com.id.client.gui.trip.TripChargesDynamicPanel;
import com.id.client.gui.trip.TripDeliveryPanel;
import com.id.client.gui.trip.TripPackagePanel;
import com.id.client.gui.trip.TripPickupPanel;
import com.id.client.interfaces.Clearable;
import com.id.client.interfaces.TripEditingInterface;
import com.id.common.CommonDefs;
import com.id.common.valueobjects.AccountValue;
import com.id.common.valueobjects.TripValue;

import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Action;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;

public class TripEditingWindow
  extends BasicWindow
  implements TripEditingInterface, Clearable
{
  /**
   * The trip last passed to setTrip. getTrip writes into and returns this same object, and clear
   * sets it to null.
   */
  private TripValue trip;
  private TripAccountPanel accountPanel;
  private TripPackagePanel packagePanel;
  private TripPickupPanel pickupPanel;
  private TripDeliveryPanel deliveryPanel;
  private TripAssignmentPanel assignmentPanel;
  private TripChargesDynamicPanel chargesPanel;
  
  public TripEditingWindow(WindowManager wm)
  {
    super(wm, "Trip Viewer");
    Action updTrip = new UpdateTripAction(wm, this);
    Action clearTrip = new ClearPanelAction(wm, this);
    Action findTrip = new FindTripAction(wm, this);
    Action calcTrip = new CalculateTripAction(wm, this);
    Action calculator = new CalculatorAction();
    
    Action findAccountAction = new FindAccountAction(wm, this);
    this.accountPanel = new TripAccountPanel(findAccountAction);
    this.packagePanel = new TripPackagePanel(wm.getResourceManager().getPackageTypes(), wm.getResourceManager().getServiceLevels());
    this.pickupPanel = new TripPickupPanel();
    this.deliveryPanel = new TripDeliveryPanel();
    this.chargesPanel = new TripChargesDynamicPanel(wm, wm.getResourceManager().getCharges());
    this.assignmentPanel = new TripAssignmentPanel(wm);
    // The account list is loaded here and again at the end of every setTrip, so the billing panel
    // gets the list as the resource manager holds it at that moment.
    this.accountPanel.setAccounts(wm.getResourceManager().getAccounts());
    
    JTabbedPane backPanel = new JTabbedPane();
    backPanel.addTab("Billing", this.accountPanel);
    backPanel.addTab("Pickup", this.pickupPanel);
    backPanel.addTab("Delivery", this.deliveryPanel);
    backPanel.addTab("Package", this.packagePanel);
    backPanel.addTab("Charges", this.chargesPanel);
    backPanel.addTab("Assignment", this.assignmentPanel);
    
    JScrollPane view = new JScrollPane(backPanel);
    
    final JPopupMenu menu = new JPopupMenu();
    menu.add(calcTrip);
    menu.add(updTrip);
    menu.add(findTrip);
    menu.add(clearTrip);
    menu.add(calculator);
    // The popup trigger is checked on both press and release because platforms differ in which of
    // the two events reports it.
    backPanel.addMouseListener(new MouseAdapter()
    {
      public void mousePressed(MouseEvent evt)
      {
        if (evt.isPopupTrigger()) {
          menu.show(evt.getComponent(), evt.getX(), evt.getY());
        }
      }
      
      public void mouseReleased(MouseEvent evt)
      {
        if (evt.isPopupTrigger()) {
          menu.show(evt.getComponent(), evt.getX(), evt.getY());
        }
      }
    });
    setContentPane(view);
    
    setPreferredSize(new Dimension(850, 225));
    pack();
  }
  
  public void setTrip(TripValue _trip)
  {
    this.trip = _trip;
    this.accountPanel.setTrip(this.trip);
    this.packagePanel.setTrip(this.trip);
    this.pickupPanel.setTrip(this.trip);
    this.deliveryPanel.setTrip(this.trip);
    this.chargesPanel.setTrip(this.trip);
    this.assignmentPanel.setTrip(this.trip);
    this.accountPanel.setAccounts(this.wm.getResourceManager().getAccounts());
  }
  
  public void setAccount(AccountValue account)
  {
    this.accountPanel.setAccount(account);
  }
  
  public String getTripId()
  {
    return this.accountPanel.getTripId();
  }
  
  public String getAccountId()
  {
    return this.accountPanel.getAccountId();
  }
  
  /**
   * Always returns null here; the billing account is reachable only as an ID through getAccountId.
   */
  public AccountValue getAccount()
  {
    return null;
  }
  
  public void focus()
  {
    this.accountPanel.focus();
  }
  
  public TripValue getTrip()
  {
    // Each panel copies its edited fields into this.trip in place. The assignment panel is given
    // the trip in setTrip but is not read back here.
    this.accountPanel.getTrip(this.trip);
    this.packagePanel.getTrip(this.trip);
    this.pickupPanel.getTrip(this.trip);
    this.deliveryPanel.getTrip(this.trip);
    this.chargesPanel.getTrip(this.trip);
    return this.trip;
  }
  
  public void clear()
  {
    this.accountPanel.clear();
    this.packagePanel.clear();
    this.pickupPanel.clear();
    this.deliveryPanel.clear();
    this.chargesPanel.clear();
    // After this, getTrip hands null to each panel until setTrip supplies a trip again. The
    // assignment panel keeps its contents.
    this.trip = null;
  }
  
  /**
   * Returns false when the trip ID is empty for TRIP_OP_ADD, TRIP_OP_DEL, TRIP_OP_UPD, TRIP_OP_NEW
   * or TRIP_OP_FIND, after showing and printing an error. Any other op passes unchecked.
   */
  public boolean verify(int op)
  {
    switch (op)
    {
    case CommonDefs.TRIP_OP_ADD: 
    case CommonDefs.TRIP_OP_UPD: 
      // Only an exactly empty string fails. For example, op TRIP_OP_UPD with an empty ID shows the
      // message naming the op type, prints it to standard output and returns false, while an ID
      // made of spaces passes.
      if (getTripId().equals(""))
      {
        String error = "Trip ID may not be empty for operation: " + CommonDefs.GetTripOpType(op);
        this.wm.showErrorMessage(error);
        System.out.println(error);
        return false;
      }
      break;
    case CommonDefs.TRIP_OP_DEL: 
    case CommonDefs.TRIP_OP_NEW: 
    case CommonDefs.TRIP_OP_FIND: 
      // Same test and message as for add and update.
      if (getTripId().equals(""))
      {
        String error = "Trip ID may not be empty for operation: " + CommonDefs.GetTripOpType(op);
        this.wm.showErrorMessage(error);
        System.out.println(error);
        return false;
      }
      break;
    }
    return true;
  }
}
