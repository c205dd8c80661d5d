package com.id.client.actions;

import com.id.client.ClientDefs;
import com.id.client.WindowManager;
import com.id.client.interfaces.Clearable;
import com.id.client.interfaces.TripEditingInterface;
import com.id.common.valueobjects.AccountValue;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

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
      // The lookup runs only when verify(7) passes. It runs on the calling thread.
      if(editor.verify(7))
      {
        String accountId = editor.getAccountId();
        System.out.println("called " + getValue("Name") + ": " + accountId);
		// The search is scoped to the reseller id of ClientDefs.USER, not to any reseller held by
		// the editor.
		AccountValue account = windowManager.getResourceManager().getAccountManager().
								findAccount(ClientDefs.USER.getResellerId(), accountId);
		// Common addresses are loaded only for a found account. A null result still goes to
		// setAccount.
		if(account != null) 
		{
			// load the account's common addresses
			account.setCommonAddresses(windowManager.getResourceManager().getAccountManager().
										findCommonAddressForAccount(
										account.getResellerId(),
										account.getAccountId())); 
										
		}
        editor.setAccount(account);
      }
    }
    catch(Exception anfe)
    {
      // The editor is cast to Clearable for focus; an editor without that type throws out of this
      // catch.
      windowManager.showErrorMessage("Find account failed: " + anfe.getMessage());
      ((Clearable)editor).focus();
      anfe.printStackTrace();
    }
  }
}
