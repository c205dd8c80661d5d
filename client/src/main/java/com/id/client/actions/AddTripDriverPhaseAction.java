/*
 * Menu action that sets one fixed driver name on every trip selected in a trip list. The work runs
 * on a new thread. For each non-null selected trip it records a driver phase with the trip
 * manager, sets the driver on the local value, then sends the trip to assignTrip. An empty
 * selection shows an error, and any exception stops the loop and is shown with its message.
 */
package com.id.client.actions;

import com.id.client.WindowManager;
import com.id.client.interfaces.TripListInterface;
import com.id.common.valueobjects.TripDriverPhase;
import com.id.common.valueobjects.TripValue;

import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;

public class AddTripDriverPhaseAction extends AbstractAction {
    private WindowManager windowManager;
    private TripListInterface tripEditor;

/**
 * Driver name given at construction and applied to every selected trip on each run.
 */
private String driver;

    public AddTripDriverPhaseAction(WindowManager wm, TripListInterface _tripEditor, String title, String newDriver)
    {
            super(title);
            windowManager = wm;
            tripEditor = _tripEditor;
            driver = newDriver;
    }

    public String toString(){
            return getValue(Action.NAME).toString();
    }

    public void actionPerformed(ActionEvent e){
            // Each click starts a fresh thread, so the server calls stay off the event thread;
            // nothing serializes the clicks, so two runs can overlap.
            Thread th = new Thread(){
                    public void run(){
            try
            {
                System.out.println("called " + getValue(Action.NAME));
                List trips = tripEditor.getSelectedTrips();
                TripValue trip;
                if(trips.size() > 0){
                	for(int i = 0; i < trips.size(); i++) {
        						trip = (TripValue)trips.get(i);
        						if(trip == null) {
        							System.out.println("skipping null trip");
        						}
        						else {
										TripDriverPhase tripDPhase = 
											new TripDriverPhase(
																		trip.getResellerId(),
																		trip.getAccountId(),
																		trip.getTripId(),
																		driver);
        										
										System.out.println("AddTripDriverPhaseAction:: changed driver on " + trip.toShortString() + " to: " + driver);

										// The phase is recorded before trip.setDriver, and
										// assignTrip then receives the trip already carrying the
										// new driver.
										windowManager.getResourceManager().getTripManager()
          												.addDriverTripPhase(tripDPhase);
										
										trip.setDriver(driver);
        										
        								trip = windowManager.getResourceManager().getTripManager().assignTrip(trip);
        						}
                                }
                }else{
                                    windowManager.showErrorMessage("Can't change trip(s) driver: none selected");
                }
            }
            catch(Exception ex){
                windowManager.showErrorMessage("Change trip driver failed: " + ex.getMessage());
                ex.printStackTrace();
            }
        }
    };
        th.start();
    }
}
