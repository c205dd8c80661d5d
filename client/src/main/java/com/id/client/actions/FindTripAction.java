/*
 * Looks up one trip by the id the editor holds and loads it back into that editor. A failure shows
 * an error and returns focus to the editor.
 */
package com.id.client.actions;

import com.id.client.WindowManager;
import com.id.client.interfaces.Clearable;
import com.id.client.interfaces.TripEditingInterface;
import com.id.common.CommonDefs;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

public class FindTripAction extends AbstractAction
{
  private WindowManager windowManager;
  private TripEditingInterface editor;
  
  public FindTripAction(WindowManager wm, TripEditingInterface _editor)
  {
    super("Find Trip");
    windowManager = wm;
    editor = _editor;
  }
  
  public void actionPerformed(ActionEvent e)
  {
    try
    {
      // The lookup runs only when verify(CommonDefs.TRIP_OP_FIND) passes. It runs on the calling
      // thread.
      if(editor.verify(CommonDefs.TRIP_OP_FIND))
      {
        String tripId = editor.getTripId();
        System.out.println("called " + getValue(Action.NAME) + ": " + tripId);
        // Whatever getTrip returns goes to setTrip unchecked, null included.
        editor.setTrip(windowManager.getClientTripManager().getTrip(tripId));
      }
    }
    catch(Exception ex)
    {
      // After the message, the editor is cast to Clearable for focus. An editor without that type
      // throws ClassCastException out of this handler.
      windowManager.showErrorMessage("Find trip failed: " + ex.getMessage());
      ((Clearable)editor).focus();
      ex.printStackTrace();
    }
  }
}
