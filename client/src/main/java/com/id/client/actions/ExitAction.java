/*
 * Menu action that logs its name and hands shutdown to the window manager's exit method, on the
 * thread that fires it.
 */
package com.id.client.actions;

import com.id.client.WindowManager;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

public class ExitAction extends AbstractAction
{
  private WindowManager windowManager;
  
  public ExitAction(WindowManager wm)
  {
    super("Exit");
    windowManager = wm;
  }
  
  public void actionPerformed(ActionEvent e)
  {
    System.out.println("called " + getValue(Action.NAME));
    windowManager.exit();
  }
}
