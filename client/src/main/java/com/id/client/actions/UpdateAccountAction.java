/*
 * Saves edits from the account window once the window verifies its fields. The account and its
 * admin user are read, linked, and sent to the account manager and then the user manager. On
 * success the window is cleared and refocused, the saved account is passed back to the resource
 * manager and the account list is reloaded. Any exception shows an error message instead.
 */
package com.id.client.actions;

import com.id.client.WindowManager;
import com.id.client.gui.windows.AccountWindow;
import com.id.common.CommonDefs;
import com.id.common.valueobjects.AccountValue;
import com.id.common.valueobjects.UserValue;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

public class UpdateAccountAction extends AbstractAction
{
	private WindowManager windowManager;
	private AccountWindow accountWindow;

	public UpdateAccountAction ( WindowManager wm, AccountWindow _editor )
	{
		super( "Update Account" );

		windowManager = wm;
		accountWindow  = _editor;
	}

	public void actionPerformed( ActionEvent e )
	{
		try
		{
			if( accountWindow.verify( CommonDefs.TRIP_OP_UPD ) )
			{
				AccountValue account = accountWindow.getAccount();
				UserValue user = accountWindow.getUser( account );

				// Links the account to the user read with it, so the admin id that is saved
				// matches the user saved right after.
				account.adminUserId = user.getUserId();

				System.out.println( "called " + getValue( Action.NAME ) + ": " + account.toLongString() );
				System.out.println( "called " + getValue( Action.NAME ) + ": " + user.toLongString() );

				account = windowManager.getResourceManager().getAccountManager().updateAccount( account );
				windowManager.getResourceManager().getUserManager().updateUser( user );
				windowManager.showInfoMessage( "Account Updated." );

				accountWindow.clear();
				accountWindow.focus();
				windowManager.getResourceManager().updateAccount(account);
				accountWindow.updateAccountList();
			}
		}
		catch(Exception ex)
		{
			windowManager.showErrorMessage( "Account update failed: " + ex.getMessage() );
			ex.printStackTrace();
		}
	}
}
