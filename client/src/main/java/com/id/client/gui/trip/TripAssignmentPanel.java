/*
 * Shows and changes a trip's assignment through three editable combo boxes for driver, zone and
 * status, plus read-only lists of the trip's past driver and zone phases. Each combo item is an
 * Action built with this panel. As a TripListInterface, the panel exposes the trip last passed to
 * setTrip through getSelectedTrip and getSelectedTrips. Selecting an item asks for confirmation
 * and then runs its Action. setTrip pauses the combo listeners while it sets the displayed
 * selections, so loading a trip does not fire actions. Zone and driver choices are loaded once, in
 * the constructor.
 */
package com.id.client.gui.trip;

import com.id.client.ClientDefs;
import com.id.client.WindowManager;
import com.id.client.actions.AddTripDriverPhaseAction;
import com.id.client.actions.AddTripZonePhaseAction;
import com.id.client.actions.ChangeTripStatusAction;
import com.id.client.gui.reusable.ComboPanel;
import com.id.client.gui.reusable.DialogTypes;
import com.id.client.gui.reusable.LabelPanel;
import com.id.client.interfaces.TripListInterface;
import com.id.common.CommonDefs;
import com.id.common.valueobjects.TripValue;
import com.id.common.valueobjects.UserValue;
import com.id.common.valueobjects.ZoneValue;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;

public class TripAssignmentPanel extends JPanel implements TripListInterface {
    WindowManager wm;
    TripValue trip;
    private ComboPanel zonePanel;
    private ComboPanel driverPanel;
    private ComboPanel statusPanel;
    private LabelPanel calltakerPanel;
    
    private DefaultListModel driverHistoryModel;
    private DefaultListModel zoneHistoryModel;
    
    private ItemListener itemListener;
    
    public TripAssignmentPanel(WindowManager wm) {
        super();
        this.wm = wm;
        // Five cells in add order: driver, zone, status, driver history, zone history.
        setLayout(new GridLayout(1, 5, 2, 2));
        zonePanel = new ComboPanel("Zone", FlowLayout.RIGHT);
        driverPanel = new ComboPanel("Driver", FlowLayout.RIGHT);
        statusPanel = new ComboPanel("Status", FlowLayout.RIGHT);
        calltakerPanel = new LabelPanel("Calltaker", FlowLayout.RIGHT, SwingConstants.RIGHT, 50);
        
        zonePanel.setEditable(true);
        driverPanel.setEditable(true);
        statusPanel.setEditable(true);
        
        // Create a list of zone phases
        ArrayList zonePhases = new ArrayList();
        for (ZoneValue z : wm.getResourceManager().getZones()) {
            zonePhases.add(new AddTripZonePhaseAction(wm, this, z.zoneAbbrev, z.zoneAbbrev));
        }
        zonePanel.setItems(zonePhases);
        
        // Create a list of driver phases
        ArrayList driverPhases = new ArrayList();
        // Drivers are users in ROLES[ROLE_DRIVER] for the logged-in user's reseller and account. The
        // list is loaded once, at construction.
        for (UserValue u : wm.getResourceManager().getUserManager().findUsersInRoleForAccount(ClientDefs.USER.getResellerId(), 
                ClientDefs.USER.getAccountId(), CommonDefs.ROLES[CommonDefs.ROLE_DRIVER])) {
            driverPhases.add(new AddTripDriverPhaseAction(wm, this, u.getUserId(), u.getUserId()));
        }
        driverPanel.setItems(driverPhases);
        
        // Create list of statuses
        ArrayList status = new ArrayList();
        // setTrip selects the status by the string in CommonDefs.TRIP_STATUS at the trip's status
        // index, so that table is what links a status value to one of these entries.
        status.add(new ChangeTripStatusAction(wm, this, "STATUS - NEW", TripValue.ACTIVE));
        status.add(new ChangeTripStatusAction(wm, this, "STATUS - DELETE", TripValue.DELETED));
        status.add(new ChangeTripStatusAction(wm, this, "STATUS - DISPATCHED", TripValue.DISPATCHED));
        status.add(new ChangeTripStatusAction(wm, this, "STATUS - PICKED UP", TripValue.PICKED_UP));
        status.add(new ChangeTripStatusAction(wm, this, "STATUS - DELIVERED", TripValue.DELIVERED));
        status.add(new ChangeTripStatusAction(wm, this, "STATUS - VERIFIED", TripValue.VERIFIED));
        statusPanel.setItems(status);
        
        itemListener = new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                // A combo change fires DESELECTED for the old item and SELECTED for the new one.
                // Only the newly selected item should run.
                if (e.getStateChange() == ItemEvent.DESELECTED) {
                    return;
                }
               System.out.println("Called: " + e.getItem());
               
               if (e.getItem() instanceof Action) {
                   // The action runs, with a null event, only when showQuestionDialog returns a
                   // non-null answer.
                   Object yes = DialogTypes.showQuestionDialog(wm.getMainFrame(), "Are you sure?", 400);
                   if (yes != null) {
                       ((Action) e.getItem()).actionPerformed(null);
                   }
               }
            }
         };
        
        zonePanel.setListener(itemListener);
        driverPanel.setListener(itemListener);
        statusPanel.setListener(itemListener);
        
        add(createInfoPanel(driverPanel, "Assign Driver", "Hand off trip to this driver."));
        add(createInfoPanel(zonePanel, "Assign Zone", "Hand off trip to this zone."));
        add(createInfoPanel(statusPanel, "Trip Status", "Set trip status"));
        
        driverHistoryModel = new DefaultListModel();
        JList list = new JList(driverHistoryModel);
        JScrollPane scroll = new JScrollPane(list);
        // Fixes the preferred size of the history lists so they don't size themselves to their
        // contents.
        scroll.setPreferredSize(new Dimension(75, 100));
        add(createInfoPanel(scroll, "Driver History", null));
        
        zoneHistoryModel = new DefaultListModel();
        JList zlist = new JList(zoneHistoryModel);
        JScrollPane zscroll = new JScrollPane(zlist);
        zscroll.setPreferredSize(new Dimension(75, 100));
        add(createInfoPanel(zscroll, "Zone History", null));

        super.invalidate();
    }
    
    /**
     * With null text, the component fills the titled panel. Otherwise a read-only wrapping text
     * area sits above the component. The text area is transparent, borderless and has no
     * highlighter, so it reads as a label.
     */
    public JPanel createInfoPanel(Component c, String title, String text) {
        JPanel p = new JPanel(new BorderLayout(0, 0));
        p.setBorder(BorderFactory.createTitledBorder(title));
        JTextArea ta = new JTextArea(5, 12);
        ta.setOpaque(false);
        ta.setBorder(null);
        ta.setText(text);
        ta.setLineWrap(true);
        ta.setWrapStyleWord(true);
        ta.setEditable(false);
        ta.setHighlighter(null);
        JPanel p1 = new JPanel(new BorderLayout());
        p1.add(c, BorderLayout.CENTER);
        if (text == null) {
            p.add(p1, BorderLayout.CENTER);
        } else {
            p.add(ta, BorderLayout.CENTER);
            p.add(p1, BorderLayout.SOUTH);
        }
        return p;
    }
    
    /**
     * Keeps the trip so the combo actions can reach it through getSelectedTrips. The trip's status
     * must be a valid index into CommonDefs.TRIP_STATUS.
     */
    public void setTrip(TripValue trip) {
        this.trip = trip;
        
        zonePanel.pauseListener();
        driverPanel.pauseListener();
        statusPanel.pauseListener();
        
        driverPanel.setSelectedDisplayItem(trip.getDriver());
        zonePanel.setSelectedDisplayItem(trip.getCurrentZone());
        statusPanel.setSelectedDisplayItem(CommonDefs.TRIP_STATUS[trip.getStatus()]);
        
        calltakerPanel.setText(trip.getCallTakerId());
        
        // Update driver history
        driverHistoryModel.clear();
        // History is queried afresh for each trip by reseller, account and trip ID. The models are
        // cleared first so entries from the previous trip don't remain.
        List driverHistory = wm.getResourceManager().getTripManager().findDriverPhasesForTrip(trip.getResellerId(), 
                trip.getAccountId(), trip.getTripId());
        for (Object o : driverHistory) {
            driverHistoryModel.addElement(o);
        }
        
        // Update zone history
        zoneHistoryModel.clear();
        List zonesHistory = wm.getResourceManager().getTripManager().findZonePhasesForTrip(trip.getResellerId(), 
                trip.getAccountId(), trip.getTripId());
        for (Object o : zonesHistory) {
            zoneHistoryModel.addElement(o);
        }
        
        zonePanel.resumeListener();
        driverPanel.resumeListener();
        statusPanel.resumeListener();
    }
    
    public TripValue getSelectedTrip() {
        return trip;
    }
    
    /**
     * Wraps the single current trip in a one-element list. setTrip must have been called first,
     * because this line dereferences trip.
     */
    public List getSelectedTrips() {
        System.out.println("getSelectedTrips() returning: " + trip.toShortString());
        return Arrays.asList(new TripValue[] { trip });
    }
    
    public void setSelectedTrip(int index) {
        
    }

}
