/*
 * Rates the trip in a trip editor on the calling thread. The trip is sent to the rate manager's
 * calculateRate, and the returned trip is put back in the editor; errors show a message.
 */
package com.id.client.actions;

import com.id.client.WindowManager;
import com.id.client.interfaces.TripEditingInterface;
import com.id.common.CommonDefs;
import com.id.common.valueobjects.TripValue;

import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;

public class CalculateTripAction extends AbstractAction
{
  private WindowManager windowManager;
  private TripEditingInterface tripEditor;

  public CalculateTripAction(WindowManager wm, TripEditingInterface _tripEditor)
  {
    super("Calculate Trip");
    windowManager = wm;
    tripEditor = _tripEditor;
  }

  public void actionPerformed(ActionEvent e)
  {
    try
    {
      // Nothing happens unless verify(CommonDefs.TRIP_OP_CALC) passes; a failed check shows no
      // message from here.
      if(tripEditor.verify(CommonDefs.TRIP_OP_CALC))
      {
      	System.out.println("CalculateTripAction: getting trip");
        TripValue trip = tripEditor.getTrip();
		System.out.println("CalculateTripAction: setting delivery amount");
		// chargeData is saved before calculateRate and put back on the returned trip, so the
		// editor's charge list carries over whatever calculateRate sets there.
		List chargeData = trip.chargeData;
		trip = windowManager.getResourceManager().getRateManager().calculateRate(trip);
		trip.chargeData = chargeData;
		
        System.out.println("called " + getValue(Action.NAME) + ": " + trip.toShortString());
        System.out.println("CalculateTripAction: setting trip");
        tripEditor.setTrip(trip);
        
      }
    } 
    catch (Exception ex) 
    {
      windowManager.showErrorMessage("Calculate trip failed: " + ex.getMessage());
      ex.printStackTrace();
    }
  }
}
