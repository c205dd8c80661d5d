/*
 * Removes the user currently shown in a UserWindow through the resource manager's user manager,
 * then confirms with an info message and refreshes that window. Any failure is reported through
 * the window manager's error message.
 */
package com.id.client.actions;

import com.id.client.WindowManager;
import com.id.client.gui.windows.UserWindow;
import com.id.common.valueobjects.UserValue;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

public class RemoveUserAction extends AbstractAction
{
  private WindowManager windowManager;
  private UserWindow editor;
  
  public RemoveUserAction(WindowManager wm, UserWindow _editor)
  {
    super("Remove User");
    windowManager = wm;
    editor = _editor;
  }
  
  /**
   * All steps run on the thread that fires the action, so the removal call finishes before this
   * method returns.
   */
  public void actionPerformed(ActionEvent e)
  {
    // If clearing or reloading throws after removeUser succeeded, the error message still appears,
    // though the user is already gone.
    try
    {
      UserValue user  = editor.getUser();
      System.out.println("called " + getValue(Action.NAME) + ": " + user);
      
      // No confirmation is asked. After removal the form is cleared, the user list reloaded and
      // focus returned, in that order.
      windowManager.getResourceManager().getUserManager().removeUser(user);
      windowManager.showInfoMessage("User Removed.");
      editor.clear();
      editor.updateUsers();
      editor.focus();
    }
    catch(Exception ex)
    {
      windowManager.showErrorMessage("User update failed: " + ex.getMessage());
      ex.printStackTrace();
    }
  }
}
