/*
 * Swing action that brings one internal frame forward: a minimized frame is first restored from
 * its icon, then raised with toFront, and any exception from either step is caught and dropped.
 */
package com.id.client.actions;

import com.id.client.WindowManager;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JInternalFrame;

public class ActivateWindowAction extends AbstractAction 
{
  private WindowManager windowManager;
  private JInternalFrame frame;
  
  public ActivateWindowAction(WindowManager wm, JInternalFrame f)
  {
    super("Activate Window");
    windowManager = wm;
    frame = f;
  }
  
  public void actionPerformed(ActionEvent e)
  {
    try
    {
      if(frame.isIcon())
      {
        frame.setIcon(false);
      }
      
      frame.toFront();
    }
    catch(Exception ex)
    {}
  }
}
