/*
 * Lets the staff members of the current user's account be picked, edited, searched for and
 * removed. A combo box at the top is filled with the account's users, and choosing one stores it
 * and loads it into the editor panel below. The four actions are reachable from buttons, a menu
 * and a right-click popup. They call back into this window through getUser, getUserId, verify and
 * clear, which read from or reset the editor panel.
 */
package com.id.client.gui.windows;

import com.id.client.ClientDefs;
import com.id.client.WindowManager;
import com.id.client.actions.ClearPanelAction;
import com.id.client.actions.FindUserAction;
import com.id.client.actions.RemoveUserAction;
import com.id.client.actions.UpdateUserAction;
import com.id.client.gui.reusable.ComboPanel;
import com.id.client.gui.user.UserEditorPanel;
import com.id.client.interfaces.Clearable;
import com.id.common.CommonDefs;
import com.id.common.valueobjects.UserValue;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.Action;
import javax.swing.JMenu;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.border.TitledBorder;

/**
 * Add/Modify/Search for Users
 */
public class UserWindow extends BasicWindow implements Clearable
{	
	/**
	 * User last chosen in the combo box, or null after clear; getUser hands it to the editor
	 * panel, so the returned value depends on whether a user was chosen.
	 */
	private   UserValue           user;
	private   UserEditorPanel     userEditorPanel;
	private   ComboPanel          userComboPanel;
	
	/**
	 * Collects the actions as ClientDefs.addButtonToPanel adds each button to the button panel.
	 */
	private JMenu buttonMenu = new JMenu();
	
    /**
     * Creates the staff members window.
     */
    public UserWindow(WindowManager wm)
    {
    	super(wm, "Staff Members");

    	JPanel backPanel = new JPanel(new BorderLayout());
		userComboPanel = new ComboPanel("Select User", FlowLayout.LEFT, 100, 400);
		userComboPanel.setBorder(new TitledBorder(null, "Select User", 
                TitledBorder.LEADING, TitledBorder.TOP, ClientDefs.FONT_BOLD, null));
		
		userEditorPanel = new UserEditorPanel(false);
        userEditorPanel.setBorder(new TitledBorder(null, "User", 
                TitledBorder.LEADING, TitledBorder.TOP, ClientDefs.FONT_BOLD, null));

        Action updUser   = new UpdateUserAction(wm, this);	
        Action clear     = new ClearPanelAction(wm, this);
        Action findUser  = new FindUserAction(wm, this);
        Action removeUser = new RemoveUserAction(wm, this);
        
        JPanel buttonPanel = new JPanel(new FlowLayout());
        // Each action gets an Alt shortcut: U update, F find, R remove and C clear.
        ClientDefs.addButtonToPanel(buttonMenu, buttonPanel, updUser,  KeyEvent.VK_U, ActionEvent.ALT_MASK);
        ClientDefs.addButtonToPanel(buttonMenu, buttonPanel, findUser, KeyEvent.VK_F, ActionEvent.ALT_MASK);
        ClientDefs.addButtonToPanel(buttonMenu, buttonPanel, removeUser, KeyEvent.VK_R, ActionEvent.ALT_MASK);
        ClientDefs.addButtonToPanel(buttonMenu, buttonPanel, clear, KeyEvent.VK_C, ActionEvent.ALT_MASK);
        
        final JPopupMenu menu = new JPopupMenu();
        menu.add(updUser);
        menu.add(findUser);
        menu.add(removeUser);
        menu.add(clear);
        
        // Both press and release are checked because platforms differ on which of the two events
        // is the popup trigger.
        backPanel.addMouseListener(new MouseAdapter () 
        {
          public void mousePressed (MouseEvent evt) 
          {
            if (evt.isPopupTrigger()) 
              menu.show (evt.getComponent(), evt.getX(), evt.getY());
          }
          public void mouseReleased (MouseEvent evt) 
          {
            if (evt.isPopupTrigger()) 
              menu.show (evt.getComponent(), evt.getX(), evt.getY());    
          }
        });
        
        backPanel.add(userComboPanel, 	BorderLayout.NORTH);
        backPanel.add(userEditorPanel,	BorderLayout.CENTER);
        backPanel.add(buttonPanel, 		BorderLayout.SOUTH);
    
        // The form is wrapped in a scroll pane so it stays reachable when the window is smaller
        // than its preferred size.
        setContentPane(new JScrollPane(backPanel));
		pack();

		// The combo is filled before its listener is attached below, so item events raised while
		// loading the list do not reach setUser.
		updateUsers();

        userComboPanel.setListener(new ItemListener () 
		{
		    public void itemStateChanged (ItemEvent e) {
		    	// The cast relies on updateUsers having filled the combo with UserValue objects
		    	// only.
		    	setUser((UserValue)userComboPanel.getItem());
		    }
		});	
    }
    
    public void setUser(UserValue _user) {
    	user = _user;
    	userEditorPanel.setUser(user);
    }
    
    public UserValue getUser() {
    	return userEditorPanel.getUser(user);
    }
    
    public String getUserId() {
    	return userEditorPanel.getUserId();
    }
    
    public void focus() {
    	userEditorPanel.focus();
    }

    public void clear() {
    	userEditorPanel.clear();
        user = null;
    } 
    
    /**
     * Returns false after showing and printing an error when the op is delete, update or
     * find-account and the user ID field is empty; any other op code passes. For example
     * TRIP_OP_UPD with an empty ID reports the error and returns false, while the same op with an
     * ID returns true.
     */
    public boolean verify(int op) 
	{
		switch (op) 
		{
    		case CommonDefs.TRIP_OP_DEL:
    		case CommonDefs.TRIP_OP_UPD:
    		case CommonDefs.TRIP_OP_FIND_ACCT:
    			if (userEditorPanel.getUserId().equals("")) 
    			{
    				String error = "User ID may not be empty for operation: "+CommonDefs.GetTripOpType(op);
    				wm.showErrorMessage(error);
    				System.out.println(error);
    				return false;
    			}
    			break;
		}
		return true;
	}

    /**
     * Reloads the combo box with every user of the current account; if the lookup throws, the
     * exception is printed and setItems is skipped, so the previous items remain.
     */
    public void updateUsers()
	{
		try
		{   
			List users = wm.getResourceManager().getUserManager().findAllUsersForAccount(ClientDefs.USER.getResellerId(), ClientDefs.USER.getAccountId());
			
			UserValue user;
	        for (int i=0; i<users.size(); i++) {
	        	user = (UserValue)users.get(i);
	        }
	        
	        userComboPanel.setItems(users);
		} 
		catch (Exception ex) 
		{ ex.printStackTrace(); }
	}
}
