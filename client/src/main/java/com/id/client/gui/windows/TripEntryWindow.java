/*
 * Enters a new trip on one scrolling form of five titled panels stacked vertically, above a button
 * row for its seven actions. Unlike the tabbed editing window, it creates its own TripValue when
 * none is held. It keys that trip by the user's reseller ID and applies defaults before the panels
 * write into it. Choosing an account also updates the pickup and delivery panels. Each action
 * receives this window as its editing interface, and verify adds an account ID check for the
 * find-account operation. clear empties every panel and drops the trip, so the next getTrip starts
 * a fresh one.
 */
package com.id.client.gui.windows;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.id.client.ClientDefs;
import com.id.client.WindowManager;
import com.id.client.actions.CalculateTripAction;
import com.id.client.actions.CalculatorAction;
import com.id.client.actions.ClearPanelAction;
import com.id.client.actions.FindAccountAction;
import com.id.client.actions.FindTripAction;
import com.id.client.actions.NewTripAction;
import com.id.client.actions.UpdateTripAction;
import com.id.client.gui.trip.TripAccountPanel;
import com.id.client.gui.trip.TripChargesDynamicPanel;
import com.id.client.gui.trip.TripDeliveryPanel;
import com.id.client.gui.trip.TripPackagePanel;
import com.id.client.gui.trip.TripPickupPanel;
import com.id.client.interfaces.Clearable;
import com.id.client.interfaces.TripEditingInterface;
import com.id.common.CommonDefs;
import com.id.common.valueobjects.AccountValue;
import com.id.common.valueobjects.GenericPK;
import com.id.common.valueobjects.TripValue;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Action;
import javax.swing.JMenu;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.border.TitledBorder;

public class TripEntryWindow
  extends BasicWindow
  implements TripEditingInterface, Clearable
{
  /**
   * Null until setTrip or the first getTrip, and again after clear. getTrip builds a new trip
   * whenever it finds null here.
   */
  private TripValue trip;
  private TripAccountPanel accountPanel;
  private TripPackagePanel packagePanel;
  private TripPickupPanel pickupPanel;
  private TripDeliveryPanel deliveryPanel;
  private TripChargesDynamicPanel chargesPanel;
  private JMenu buttonMenu;

  public TripEntryWindow(WindowManager wm)
  {
    super(wm, "Trip Entry");
    Action newTrip = new NewTripAction(wm, this);
   
    Action updTrip = new UpdateTripAction(wm, this);
    Action calcTrip = new CalculateTripAction(wm, this);
    Action clearTrip = new ClearPanelAction(wm, this);
    Action findTrip = new FindTripAction(wm, this);
    Action findAccount = new FindAccountAction(wm, this);
    Action calculator= new CalculatorAction();
   
    buttonMenu = new JMenu();
    
    JPanel backPanel = new JPanel(new VerticalFlowLayout(0, 5, 0, true, false));
    this.accountPanel = new TripAccountPanel(findAccount);
    this.packagePanel = new TripPackagePanel(wm.getResourceManager().getPackageTypes(), wm.getResourceManager().getServiceLevels());
    this.pickupPanel = new TripPickupPanel();
    this.deliveryPanel = new TripDeliveryPanel();
    this.chargesPanel = new TripChargesDynamicPanel(wm, wm.getResourceManager().getCharges());
    
    // The account list is loaded once here and reloaded from the resource manager at the end of
    // each setTrip.
    this.accountPanel.setAccounts(wm.getResourceManager().getAccounts());
    // All five panels share this titled look.
    this.accountPanel.setBorder(new TitledBorder(null, "Billing", TitledBorder.LEADING, TitledBorder.TOP, ClientDefs.FONT_BOLD, null));
    this.pickupPanel.setBorder(new TitledBorder(null, "Pickup", TitledBorder.LEADING, TitledBorder.TOP, ClientDefs.FONT_BOLD, null));
    this.deliveryPanel.setBorder(new TitledBorder(null, "Delivery", TitledBorder.LEADING, TitledBorder.TOP, ClientDefs.FONT_BOLD, null));
    this.packagePanel.setBorder(new TitledBorder(null, "Package", TitledBorder.LEADING, TitledBorder.TOP, ClientDefs.FONT_BOLD, null));
    this.chargesPanel.setBorder(new TitledBorder(null, "Charges", TitledBorder.LEADING, TitledBorder.TOP, ClientDefs.FONT_BOLD, null));
    
    JPanel buttonPanel = new JPanel(new FlowLayout());
    // Each action gets a button and a menu item with the given key as its accelerator, and
    // buttonMenu is passed with every call. The keys N, U, C, F, A, R and T must stay distinct or
    // the accelerators clash.
    ClientDefs.addButtonToPanel(buttonMenu, buttonPanel, newTrip, KeyEvent.VK_N, ActionEvent.ALT_MASK);
    ClientDefs.addButtonToPanel(buttonMenu, buttonPanel, updTrip, KeyEvent.VK_U, ActionEvent.ALT_MASK);
    ClientDefs.addButtonToPanel(buttonMenu, buttonPanel, calcTrip, KeyEvent.VK_C, ActionEvent.ALT_MASK);
    ClientDefs.addButtonToPanel(buttonMenu, buttonPanel, findTrip, KeyEvent.VK_F, ActionEvent.ALT_MASK);
    ClientDefs.addButtonToPanel(buttonMenu, buttonPanel, findAccount, KeyEvent.VK_A, ActionEvent.ALT_MASK);
    ClientDefs.addButtonToPanel(buttonMenu, buttonPanel, clearTrip, KeyEvent.VK_R, ActionEvent.ALT_MASK);
    ClientDefs.addButtonToPanel(buttonMenu, buttonPanel, calculator, KeyEvent.VK_T, ActionEvent.ALT_MASK);
  
    // The popup holds five of the seven actions; calculate and find-account are offered only in
    // the button row.
    JPopupMenu popupMenu = new JPopupMenu();
    popupMenu.add(newTrip);
    popupMenu.add(updTrip);
    popupMenu.add(findTrip);
    popupMenu.add(clearTrip);
    popupMenu.add(calculator);
    // The listener sits on the back panel and checks for the popup trigger on both press and
    // release, because platforms differ on which event reports it.
    backPanel.addMouseListener(new MouseAdapter()
    {
      public void mousePressed(MouseEvent evt)
      {
        if (evt.isPopupTrigger()) {
          popupMenu.show(evt.getComponent(), evt.getX(), evt.getY());
        }
      }
      
      public void mouseReleased(MouseEvent evt)
      {
        if (evt.isPopupTrigger()) {
          popupMenu.show(evt.getComponent(), evt.getX(), evt.getY());
        }
      }
    });
    backPanel.add(this.accountPanel);
    backPanel.add(this.pickupPanel);
    backPanel.add(this.deliveryPanel);
    backPanel.add(this.packagePanel);
    backPanel.add(this.chargesPanel);
    backPanel.add(buttonPanel);
    
    setContentPane(new JScrollPane(backPanel));
    
    // The preferred size is set before pack so the window opens at 850 by 710. The scroll pane
    // then lets a taller form scroll.
    setPreferredSize(new Dimension(850, 710));
    pack();
  }
  
  public void setTrip(TripValue _trip)
  {
    this.trip = _trip;
    this.packagePanel.setTrip(this.trip);
    this.pickupPanel.setTrip(this.trip);
    this.deliveryPanel.setTrip(this.trip);
    this.accountPanel.setTrip(this.trip);
    this.chargesPanel.setTrip(this.trip);
    this.accountPanel.setAccounts(this.wm.getResourceManager().getAccounts());
  }
  
  public void setAccount(AccountValue account)
  {
    // Unlike the editing window, the pickup and delivery panels receive the chosen account as well
    // as the billing panel.
    this.accountPanel.setAccount(account);
    this.pickupPanel.setAccount(account);
    this.deliveryPanel.setAccount(account);
  }
  
  public AccountValue getAccount()
  {
    // Always returns null here; the account is reachable only as an ID through getAccountId.
    return null;
  }
  
  public String getTripId()
  {
    return this.accountPanel.getTripId();
  }
  
  public String getAccountId()
  {
    return this.accountPanel.getAccountId();
  }
  
  public void focus()
  {
    this.accountPanel.focus();
  }
  
  public TripValue getTrip()
  {
    // A null trip means a new entry. It gets a key of the user's reseller ID with an empty trip
    // ID, then setDefaults, and the panels below overwrite its fields. For example, after clear
    // the next getTrip builds a fresh trip under the reseller instead of reusing the old one.
    if (this.trip == null)
    {
      this.trip = new TripValue(new GenericPK(ClientDefs.USER.getResellerId(), ""));
      this.trip.setDefaults();
    }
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
    // Dropping the trip lets the next getTrip build a new one rather than write into the trip that
    // was just cleared.
    this.trip = null;
  }
  
  /**
   * Runs the same checks as TripEditingWindow, plus TRIP_OP_FIND_ACCT, which needs an account ID
   * instead of a trip ID. A failure shows and prints the error and returns false.
   */
  public boolean verify(int op)
  {
    switch (op)
    {
    case CommonDefs.TRIP_OP_ADD: 
    case CommonDefs.TRIP_OP_UPD: 
      // Only an exactly empty trip ID fails. The message names the op type, goes to the screen and
      // to standard output, and the method returns false.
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
    case CommonDefs.TRIP_OP_FIND_ACCT: 
      // Here the account ID from the billing panel is tested instead of the trip ID. For
      // TRIP_OP_FIND_ACCT with an empty account field, the method returns false even when a trip
      // ID is filled in.
      if (getAccountId().equals(""))
      {
        String error = "Account ID may not be empty for operation: " + CommonDefs.GetTripOpType(op);
        this.wm.showErrorMessage(error);
        System.out.println(error);
        return false;
      }
      break;
    }
    // Any op not listed in the cases, including an unknown value, is accepted.
    return true;
  }
}
