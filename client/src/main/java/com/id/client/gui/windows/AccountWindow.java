/*
 * Window for creating and editing an account together with its admin user. A combo at the top
 * lists accounts, an AccountEditorPanel shows the account, and a UserEditorPanel without role
 * editing shows the admin user. Update, find and clear actions are built with this window and
 * offered as buttons, as menu items and as a right-click menu. Choosing an account calls
 * setAccount, which loads the admin user. selectedAccount and adminUser then hold that pair, so
 * getAccount and getUser update the loaded objects instead of new ones. clear resets both to null.
 */
package com.id.client.gui.windows;

import com.id.client.ClientDefs;
import com.id.client.WindowManager;
import com.id.client.actions.ClearPanelAction;
import com.id.client.actions.FindAccountAction;
import com.id.client.actions.UpdateAccountAction;
import com.id.client.gui.account.AccountEditorPanel;
import com.id.client.gui.reusable.ComboPanel;
import com.id.client.gui.user.UserEditorPanel;
import com.id.client.interfaces.Clearable;
import com.id.client.interfaces.TripEditingInterface;
import com.id.common.CommonDefs;
import com.id.common.valueobjects.AccountValue;
import com.id.common.valueobjects.TripValue;
import com.id.common.valueobjects.UserRole;
import com.id.common.valueobjects.UserValue;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;
import javax.swing.JMenu;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.border.TitledBorder;

/**
 * Window for creating and editing an account together with its admin user.
 */
public class AccountWindow extends BasicWindow implements TripEditingInterface, Clearable
{
    private AccountValue selectedAccount;
    private AccountEditorPanel accountPanel;
    private ComboPanel accountCombo;
    /**
     * Null when no account is loaded or loading failed; getUser then creates a new user.
     */
    private UserValue adminUser; //for the selected account
    private UserEditorPanel userPanel;
    /**
     * Receives a menu entry with a shortcut for each button that addButtonToPanel adds.
     */
    private JMenu buttonMenu=new JMenu();

    public AccountWindow(final WindowManager wm)
    {
        super(wm, "Account Entry");

        final JPanel backPanel=new JPanel(new BorderLayout());
        accountCombo=new ComboPanel("Select Account",FlowLayout.LEFT,100,400);
        accountCombo.setBorder(new TitledBorder(null, "Select Account", TitledBorder.LEADING, TitledBorder.TOP, ClientDefs.FONT_BOLD, null));
        accountPanel=new AccountEditorPanel();
        accountPanel.setBorder(new TitledBorder(null, "Account", TitledBorder.LEADING, TitledBorder.TOP, ClientDefs.FONT_BOLD, null));

        userPanel=new UserEditorPanel(true); //admin user has no role editing
        userPanel.setBorder(new TitledBorder(null, "Admin User", TitledBorder.LEADING, TitledBorder.TOP, ClientDefs.FONT_BOLD, null));

        final Action updAcct=new UpdateAccountAction(wm,this);
        final Action clear=new ClearPanelAction(wm,this);
        Action findAccount = new FindAccountAction(wm,this);

        JPanel buttonPanel=new JPanel(new FlowLayout());
        ClientDefs.addButtonToPanel(buttonMenu, buttonPanel, updAcct, KeyEvent.VK_U, ActionEvent.ALT_MASK);
        ClientDefs.addButtonToPanel(buttonMenu, buttonPanel, findAccount, KeyEvent.VK_F, ActionEvent.ALT_MASK);
        ClientDefs.addButtonToPanel(buttonMenu, buttonPanel, clear, KeyEvent.VK_C, ActionEvent.ALT_MASK);

        final JPopupMenu menu=new JPopupMenu();
        menu.add(updAcct);
        menu.add(findAccount);
        menu.add(clear);

        // The menu is checked on both press and release because platforms differ on which mouse
        // event is the popup trigger.
        backPanel.addMouseListener(new MouseAdapter()
        {
            public void mousePressed(MouseEvent evt)
            {
                if (evt.isPopupTrigger()) menu.show(evt.getComponent(), evt.getX(), evt.getY());
            }
            public void mouseReleased(MouseEvent evt)
            {
                if (evt.isPopupTrigger()) menu.show(evt.getComponent(), evt.getX(), evt.getY());
            }
        });

        backPanel.add(accountCombo,BorderLayout.NORTH);
        backPanel.add(accountPanel,BorderLayout.CENTER);

        JPanel bottomPanel=new JPanel(new BorderLayout());

        bottomPanel.add(userPanel,BorderLayout.CENTER);
        bottomPanel.add(buttonPanel,BorderLayout.SOUTH);

        backPanel.add(bottomPanel,BorderLayout.SOUTH);

        final JScrollPane scrollPane = new JScrollPane(backPanel);
        setContentPane(scrollPane);

        pack();
        // The combo is filled before its listener is registered, so loading the list does not call
        // setAccount.
        updateAccountList();

        accountCombo.setListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                setAccount((AccountValue)accountCombo.getItem());
            }
        });
    }

    /**
     * Any failure to find the admin user clears the user panel and sets adminUser to null, so the
     * next getUser creates a new one. A null account also ends here, because calling getResellerId
     * on it throws inside the try block.
     */
    public void setAccount(AccountValue _account)
    {
        selectedAccount=_account;
        accountPanel.setAccount(selectedAccount);
        try
        {
            adminUser = wm.getResourceManager().getUserManager().findUser(selectedAccount.getResellerId(), selectedAccount.getAccountId(), selectedAccount.getAdminUserId());
            userPanel.setUser(adminUser);
        }
        catch (Exception ex)
        {
            wm.showErrorMessage("Couldn't load Admin User, please (re) create it.");
            ex.printStackTrace();
            userPanel.clear();
            adminUser=null;
        }
    }

    public AccountValue getAccount()
    {
        // Passes the current account to the panel and keeps whatever it returns as the selection,
        // so later calls see the edited object.
        selectedAccount = accountPanel.getAccount(selectedAccount);
        return selectedAccount;
    }

    public String getAccountId()
    {
        return accountPanel.getAccountId();
    }

    /**
     * Must be given the account the user belongs to: it mutates forAccount to name this user as
     * its admin. If userPanel.getUser throws, for example on a password mismatch, adminUser keeps
     * its earlier value.
     */
    public UserValue getUser(AccountValue forAccount)
    {
        adminUser = userPanel.getUser(adminUser);
        System.out.println("Created User: " + adminUser);
        // The user's key reseller id is set to the account's account id.
        adminUser.getPK().setResellerId(forAccount.getAccountId());
        forAccount.setAdminUserId(adminUser.getUserId());
        // Replaces every role built by the user panel, including the basic role it added, with one
        // role per ROLES_WEB entry.
        ArrayList roles = new ArrayList(CommonDefs.ROLES_WEB.length);
        for (int i=0;i< CommonDefs.ROLES_WEB.length;i++) roles.add(new UserRole(adminUser, CommonDefs.ROLES_WEB[i],-1));
        adminUser.setRoles(roles);
        return adminUser;
    }

    /**
     * Only part of TripEditingInterface is used by this window: trip getters return null and
     * setTrip does nothing.
     */
    public String getTripId() { return null; }

    public TripValue getTrip() { return null; }
    public void setTrip(final TripValue trip)
    {
    }

    public void focus()
    {
        accountPanel.focus();
    }

    @Override
    public void clear()
    {
        accountPanel.clear();
        userPanel.clear();
        adminUser=null;
        selectedAccount=null;
    }

    /**
     * Ops TRIP_OP_DEL and TRIP_OP_UPD need a user id and then fall through to the account id check;
     * op TRIP_OP_FIND_ACCT needs only the account id; any other op passes.
     */
    public boolean verify(int op)
    {
        // Example: TRIP_OP_UPD with user id "bob" and account id "" passes the user check, falls
        // through to the account check and returns false after showing an error.
        switch (op)
        {
            case CommonDefs.TRIP_OP_DEL:
            case CommonDefs.TRIP_OP_UPD:
                if (userPanel.getUserId().equals(""))
                {
                    String error="User ID may not be empty for operation: " + CommonDefs.GetTripOpType(op);
                    wm.showErrorMessage(error);
                    System.out.println(error);
                    return false;
                }
            case CommonDefs.TRIP_OP_FIND_ACCT:
                if (getAccountId().equals(""))
                {
                    String error="Account ID may not be empty for operation: " + CommonDefs.GetTripOpType(op);
                    wm.showErrorMessage(error);
                    System.out.println(error);
                    return false;
                }
            break;
            default:
            break;
        }
        return true;
    }

    /**
     * On any failure the stack trace is printed and the combo keeps its current items.
     */
    public void updateAccountList()
    {
        try
        {
            List accounts = wm.getResourceManager().getAccounts();
            AccountValue account;
            for (int i=0;i<accounts.size();i++) account = (AccountValue)accounts.get(i);
            accountCombo.setItems(accounts);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }
}
