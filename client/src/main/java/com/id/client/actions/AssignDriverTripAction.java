/*
 * Dispatches the trips selected in a trip list on a background thread. A trip without a driver
 * shows an error naming its id, and the loop moves on to the next trip. An empty selection shows a
 * single error, and any exception ends the run with a message.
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
 * Sets status DISPATCHED on each selected trip that has a driver and sends it to assignTrip.
 */
public class AssignDriverTripAction extends AbstractAction {
    private WindowManager windowManager;
    private TripListInterface tripEditor;

    public AssignDriverTripAction(WindowManager wm, TripListInterface _tripEditor)
    {
            super("Assign Driver");
            windowManager = wm;
            tripEditor = _tripEditor;
    }

    public void actionPerformed(ActionEvent e){
            Thread th = new Thread(){
                    public void run(){
            try
            {
                System.out.println("called " + getValue(Action.NAME));
                List trips = tripEditor.getSelectedTrips();
                // The selection is read before setSelectedTrip(0) is called, so the loop works on
                // the list obtained just above.
                tripEditor.setSelectedTrip(0);
                TripValue trip;
                if(trips.size() > 0){
                	for (int i = 0; i < trips.size(); i++) {
						trip = (TripValue)trips.get(i);
	                    // make sure a driver is selected
                        if(trip.getDriver() == null ||
	                      	trip.getDriver().equals("") )
		                {
	                        windowManager.showErrorMessage("Can't assign trip (" + 
	                        		trip.getPK().getId() + "): no driver selected");
		                }
		                else{
						    // Status is set on the local value before the call, so the trip passed
						    // to assignTrip already carries DISPATCHED; the returned value is not
						    // used.
						    trip.setStatus(TripValue.DISPATCHED);
						    windowManager.getResourceManager().getTripManager().assignTrip(trip);
					}
                }
                }
                else{
                    windowManager.showErrorMessage("Can't assign trip(s): none selected");
                }
            }
            catch(Exception ex){
                windowManager.showErrorMessage("Assign driver failed: " + ex.getMessage());
                ex.printStackTrace();
            }
        }
    };
        th.start();
    }
}
