package com.id.client.actions;

import com.id.client.WindowManager;
import com.id.client.interfaces.Clearable;
import com.id.client.interfaces.TripEditingInterface;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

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
      // The lookup runs only when verify(6) passes. It runs on the calling thread.
      if(editor.verify(6))
      {
        String tripId = editor.getTripId();
        System.out.println("called " + getValue("Name") + ": " + tripId);
        editor.setTrip(windowManager.getClientTripManager().getTrip(tripId));
      }
    }
    catch(Exception tnfe)
    {
      windowManager.showErrorMessage("Find trip failed: " + tnfe.getMessage());
      ((Clearable)editor).focus();
      tnfe.printStackTrace();
    }
  }
}
