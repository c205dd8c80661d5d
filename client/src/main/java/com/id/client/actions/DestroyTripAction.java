/*
 * Permanently removes the trips selected in a trip list. On a new thread it asks for confirmation
 * once for the whole selection. It then calls removeTrip on the resource manager's trip manager
 * for each non-null trip. When nothing is selected, an error message is shown in place of the
 * dialog, and any exception ends the run with a message.
 */
package com.id.client.actions;

import com.id.client.WindowManager;
import com.id.client.gui.reusable.DialogTypes;
import com.id.client.interfaces.TripListInterface;
import com.id.common.valueobjects.TripValue;

import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;

public class DestroyTripAction extends AbstractAction {
    private WindowManager windowManager;
    private TripListInterface tripEditor;

public DestroyTripAction(WindowManager wm, TripListInterface _tripEditor, String title)
    {
            super(title);
            windowManager = wm;
            tripEditor = _tripEditor;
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
                                Object buttonPressed =
							DialogTypes.showQuestionDialog(
								windowManager.getMainFrame(),
								"This will completely remove this trip, Are you sure?",
								400);
							// A null answer from the dialog ends the run before any trip is
							// removed; any other answer goes ahead with the removal.
							if(buttonPressed == null) return;
                                for(int i = 0; i < trips.size(); i++){
	                                  trip = (TripValue)trips.get(i);
                                if(trip == null){
                                                System.out.println("skipping null trip");
                                }
                                else{
		                            	// Unlike the DELETED status path, removal here goes
		                            	// straight to the resource manager's trip manager, not the
		                            	// client trip manager.
		                            	windowManager.getResourceManager().getTripManager().removeTrip(trip);
                                }
                                }
                }
                else{
                                    windowManager.showErrorMessage("Can't remove trip(s): none selected");
                }
            }
            catch(Exception ex){
                windowManager.showErrorMessage("Desctroy trip failed: " + ex.getMessage());
                ex.printStackTrace();
            }
        }
    };
        th.start();
    }
}
