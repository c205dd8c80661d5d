/*
 * Clears the panel the action was built with and then gives that panel focus, on the event thread;
 * clear comes first so focus lands on the emptied panel.
 */
package com.id.client.actions;

import com.id.client.WindowManager;
import com.id.client.interfaces.Clearable;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

public class ClearPanelAction extends AbstractAction
{
  private WindowManager windowManager;
  private Clearable clearable;
  
  public ClearPanelAction(WindowManager wm, Clearable _clearable)
  {
    super("Clear");
    windowManager = wm;
    clearable = _clearable;
  }
  
  public void actionPerformed(ActionEvent e)
  {
    System.out.println("called " + getValue(Action.NAME));
    clearable.clear();
    clearable.focus();
  }
}
