/*
 * Looks up the account typed in a trip editor and loads it into that editor, keyed by the
 * logged-in user's reseller id and the typed account id. When the account is found, its common
 * addresses are fetched and attached before the editor gets it. On failure an error is shown and
 * focus returns to the editor.
 */
package com.id.client.actions;

import com.id.client.ClientDefs;
import com.id.client.WindowManager;
import com.id.client.interfaces.Clearable;
import com.id.client.interfaces.TripEditingInterface;
import com.id.common.CommonDefs;
import com.id.common.valueobjects.AccountValue;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

public class FindAccountAction extends AbstractAction
{
  private WindowManager windowManager;
  private TripEditingInterface editor;
  
  public FindAccountAction(WindowManager wm, TripEditingInterface _editor)
  {
    super("Find Account");
    windowManager = wm;
    editor = _editor;
  }
  
  public void actionPerformed(ActionEvent e)
  {
    try
    {
      // The lookup runs only when verify(CommonDefs.TRIP_OP_FIND_ACCT) passes. It runs on the
      // calling thread.
      if(editor.verify(CommonDefs.TRIP_OP_FIND_ACCT))
      {
        String accountId = editor.getAccountId();
        System.out.println("called " + getValue(Action.NAME) + ": " + accountId);
		AccountValue account = windowManager.getResourceManager().getAccountManager().
								findAccount(ClientDefs.USER.getResellerId(), accountId);
		if(account != null) 
		{
			// load the account's common addresses
			account.setCommonAddresses(windowManager.getResourceManager().getAccountManager().
										findCommonAddressForAccount(
										account.getResellerId(),
										account.getAccountId())); 
										
		}
        // setAccount is called even when findAccount returns null, so the editor receives null
        // when no account matches.
        editor.setAccount(account);
      }
    }
    catch(Exception ex)
    {
      // The editor is cast to Clearable just below, so it must implement that interface as well as
      // TripEditingInterface.
      windowManager.showErrorMessage("Find account failed: " + ex.getMessage());
      ((Clearable)editor).focus();
      ex.printStackTrace();
    }
  }
}
