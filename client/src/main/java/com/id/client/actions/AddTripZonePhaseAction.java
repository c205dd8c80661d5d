/*
 * Menu action that moves every selected trip in a trip list to one fixed zone. On a new thread,
 * each non-null selected trip gets its current zone set locally and is saved through the client
 * trip manager's updateTrip. A zone phase is then added through the resource manager's trip
 * manager. An empty selection shows an error, and the first exception ends the whole loop.
 */
package com.id.client.actions;

import com.id.client.WindowManager;
import com.id.client.interfaces.TripListInterface;
import com.id.common.valueobjects.TripValue;
import com.id.common.valueobjects.TripZonePhase;

import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;

public class AddTripZonePhaseAction extends AbstractAction {
    private WindowManager windowManager;
    private TripListInterface tripEditor;

/**
 * Zone name fixed at construction; every run applies the same value.
 */
private String zone;

    public AddTripZonePhaseAction(WindowManager wm, TripListInterface _tripEditor, String title, String newZone)
    {
            super(title);
            windowManager = wm;
            tripEditor = _tripEditor;
            zone = newZone;
    }

    public String toString(){
            return getValue(Action.NAME).toString();
    }

    public void actionPerformed(ActionEvent e){
            Thread th = new Thread(){
                    public void run(){
            try
            {
                System.out.println("called " + getValue(Action.NAME));
                List trips = tripEditor.getSelectedTrips();
                TripValue trip;
                if(trips.size() > 0){
                                // Trips handled before a failing one keep their changes, while
                                // trips after it are left untouched, since the exception leaves
                                // the loop.
                                for(int i = 0; i < trips.size(); i++){
	                                  trip = (TripValue)trips.get(i);
                                if(trip == null){
                                                System.out.println("skipping null trip");
                                }
                                else{
	                                TripZonePhase tripZPhase = new TripZonePhase(trip.getResellerId(), trip.getAccountId(), trip.getTripId(), zone);

									trip.setCurrentZone(zone);

									System.out.println("AddTripZonePhaseAction:: changed zone to " + zone);

									// The trip is updated before the phase is added, so a failing
									// addZoneTripPhase call still leaves the zone change saved.
									windowManager.getClientTripManager().updateTrip(trip);
									windowManager.getResourceManager().getTripManager()
                                      .addZoneTripPhase(tripZPhase);

                                }
                                }
                }
                else{
                                    windowManager.showErrorMessage("Can't change trip(s) zone: none selected");
                }
            }
            catch(Exception ex){
                windowManager.showErrorMessage("Change trip zone failed: " + ex.getMessage());
                ex.printStackTrace();
            }
        }
    };
        th.start();
    }
}
