/*
 * Applies the status fixed at construction to each selected trip on a background thread, skipping
 * null entries. The selection is read once at the start, and an empty one shows an error. The
 * first exception ends the loop with a message.
 */
package com.id.client.actions;

import com.id.client.WindowManager;
import com.id.client.interfaces.TripListInterface;
import com.id.common.valueobjects.TripValue;

import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;

/**
 * Sets one fixed status on every selected trip. Status DELETED is the special case.
 */
public class ChangeTripStatusAction extends AbstractAction {
    private WindowManager windowManager;
    private TripListInterface tripEditor;

/**
 * Status constant from TripValue, such as TripValue.DELETED, chosen at construction; the title
 * given with it becomes the action name.
 */
private int status;

    public ChangeTripStatusAction(WindowManager wm, TripListInterface _tripEditor, String title, int _status)
    {
            super(title);
            windowManager = wm;
            tripEditor = _tripEditor;
            status = _status;
    }

    /**
     * Returns the action's title, so any text built from the action object shows that title.
     */
    public String toString(){
            return getValue(Action.NAME).toString();
    }

    public void actionPerformed(ActionEvent e){
            // Example: with status DELETED and two selected trips, one with both zones and one
            // with a null deliveryZone, the first is marked DELETED and updated, and the second is
            // removed.
            Thread th = new Thread(){
                    public void run(){
            try
            {
                System.out.println("called " + getValue(Action.NAME));
                List trips = tripEditor.getSelectedTrips();
                TripValue trip;
                if(trips.size() > 0){
                                for(int i = 0; i < trips.size(); i++){
	                                  trip = (TripValue)trips.get(i);
                                if(trip == null){
                                                System.out.println("skipping null trip");
                                }
                                else{
                            		// status DELETED on a trip without both zones removes it instead
                            		if(status == TripValue.DELETED && 
                            			(trip.pickupZone == null || trip.deliveryZone == null)){
                            			windowManager.getClientTripManager().removeTrip(trip);
		                            }else{
							            // Any other status, or status DELETED when both zones are
							            // present, is set locally and then sent with updateTrip.
							            trip.setStatus(status);
							    	    System.out.println("ChangeTripStatusAction:: changed status on " + trip.toShortString() + " to: " + trip.getStatus());

		    							windowManager.getClientTripManager().updateTrip(trip);
		                            }
                                }
                                }
                }
                else{
                                    windowManager.showErrorMessage("Can't change trip(s) status: none selected");
                }
            }
            catch(Exception ex){
                windowManager.showErrorMessage("Change trip status failed: " + ex.getMessage());
                ex.printStackTrace();
            }
        }
    };
        th.start();
    }
}
