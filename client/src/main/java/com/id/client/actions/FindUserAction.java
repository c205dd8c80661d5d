/*
 * Loads the user whose id is typed in a user window, keyed by a GenericPK of the logged-in user's
 * reseller id and that id. It runs on the event thread, the window's check uses TRIP_OP_FIND_ACCT,
 * and a failure shows an error and returns focus to the window.
 */
package com.id.client.actions;

import com.id.client.ClientDefs;
import com.id.client.WindowManager;
import com.id.client.gui.windows.UserWindow;
import com.id.common.CommonDefs;
import com.id.common.valueobjects.GenericPK;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

public class FindUserAction extends AbstractAction
{
  private WindowManager windowManager;
  private UserWindow editor;
  
  public FindUserAction(WindowManager wm, UserWindow _editor)
  {
    super("Find User");
    windowManager = wm;
    editor = _editor;
  }
  
  public void actionPerformed(ActionEvent e)
  {
    try
    {
      if(editor.verify(CommonDefs.TRIP_OP_FIND_ACCT))
      {
        String userId = editor.getUserId();
        System.out.println("called " + getValue(Action.NAME) + ": " + userId);
	    // Whatever getUser returns is passed straight to setUser.
	    editor.setUser(windowManager.getResourceManager().getUserManager().getUser(
	    				new GenericPK(ClientDefs.USER.getResellerId(), userId)));
      }
    }
    catch(Exception ex)
    {
      windowManager.showErrorMessage("Find user failed: " + ex.getMessage());
      editor.focus();
      ex.printStackTrace();
    }
  }
}
