/*
 * Saves the user being edited in the user window once the window verifies its fields. It then
 * reports success, clears the window, reloads its user list and returns focus; any exception shows
 * an error message and prints the trace.
 */
package com.id.client.actions;

import com.id.client.WindowManager;
import com.id.client.gui.windows.UserWindow;
import com.id.common.CommonDefs;
import com.id.common.valueobjects.UserValue;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

public class UpdateUserAction extends AbstractAction
{
	private WindowManager windowManager;
	private UserWindow userWindow;

	public UpdateUserAction( WindowManager wm, UserWindow _editor )
	{
		super( "Update User" );

		windowManager = wm;
		userWindow = _editor;
	}

	public void actionPerformed( ActionEvent e )
	{
		try
		{
			// When verification fails, nothing is sent and the window keeps its contents.
			if( userWindow.verify( CommonDefs.TRIP_OP_UPD ) )
			{
				UserValue user = userWindow.getUser();

				System.out.println( "called " + getValue( Action.NAME ) + ": " + user );

				windowManager.getResourceManager().getUserManager().updateUser( user );
				windowManager.showInfoMessage( "User Updated." );
				userWindow.clear();
				userWindow.updateUsers();
				userWindow.focus();
			}
		}
		catch(Exception ex)
		{
			windowManager.showErrorMessage( "User update failed: " + ex.getMessage() );
			ex.printStackTrace();
		}
	}
}
