/*
 * Opens the first trip of a trip list's selection through the window manager, on a background
 * thread. With several trips selected, the others are ignored, and an empty selection shows an
 * error instead.
 */
package com.id.client.actions;

import com.id.client.WindowManager;
import com.id.client.interfaces.TripListInterface;
import com.id.common.valueobjects.TripValue;

import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;

public class DisplayTripAction extends AbstractAction {
    private WindowManager windowManager;
    private TripListInterface tripEditor;

    public DisplayTripAction(WindowManager wm, TripListInterface _tripEditor, String title)
    {
            super(title);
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
                if(trips.size() > 0){
                    // Only index 0 is used, and no null check is made, so displayTrip receives
                    // whatever the list holds at that position.
                    windowManager.displayTrip((TripValue)trips.get(0));
                }else{
                    windowManager.showErrorMessage("Can't display trip: none selected");
                }
            }
            catch(Exception ex){
                windowManager.showErrorMessage("Display trip failed: " + ex.getMessage());
                ex.printStackTrace();
            }
        }
    };
        th.start();
    }
}
