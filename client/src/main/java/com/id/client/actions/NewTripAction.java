/*
 * Starts a new trip in a trip editor on the event thread: the client trip manager creates it, it
 * gets its defaults, and the editor is cleared and then given the trip. The editor must also
 * implement Clearable, and errors show a message.
 */
package com.id.client.actions;

import com.id.client.WindowManager;
import com.id.client.interfaces.Clearable;
import com.id.client.interfaces.TripEditingInterface;
import com.id.common.valueobjects.TripValue;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

public class NewTripAction extends AbstractAction
{
  private WindowManager windowManager;
  private TripEditingInterface tripEditor;
  
  public NewTripAction(WindowManager wm, TripEditingInterface _tripEditor)
  {
    super("New Trip");
    windowManager = wm;
    tripEditor = _tripEditor;
  }
  
  public void actionPerformed(ActionEvent e)
  {
    try
    {
      System.out.println("called " + getValue(Action.NAME));
      TripValue newTrip = windowManager.getClientTripManager().newTrip();
      newTrip.setDefaults();
      ((Clearable)tripEditor).clear();
      tripEditor.setTrip(newTrip);
    }
    catch(Exception ex)
    {
      windowManager.showErrorMessage("New trip failed: " + ex.getMessage());
      ex.printStackTrace();
    }
  }
}
