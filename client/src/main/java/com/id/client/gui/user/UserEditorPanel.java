/*
 * Swing panel for editing one user: a "General" grid of six text fields, a contact panel, and,
 * when not built for an end user, a roles list with a right-click menu. setUser fills the widgets
 * from a UserValue, getUser writes them back into a given or newly created UserValue, and clear
 * resets them to defaults. The roles list, the add and remove actions and the double-click handler
 * all share one EnhancedListModel. They change its backing list directly and then call updateUI so
 * the list repaints. getUser makes sure the returned user always holds the basic role.
 */
package com.id.client.gui.user;

import com.id.client.ClientDefs;
import com.id.client.WindowManager;
import com.id.client.gui.reusable.ContactPanelVertical;
import com.id.client.gui.reusable.EnhancedListModel;
import com.id.client.gui.reusable.FieldPanel;
import com.id.client.gui.reusable.PassPanel;
import com.id.client.interfaces.Clearable;
import com.id.common.CommonDefs;
import com.id.common.valueobjects.GenericPK;
import com.id.common.valueobjects.UserRole;
import com.id.common.valueobjects.UserValue;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.Timestamp;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

public class UserEditorPanel extends JPanel implements Clearable
{
    private ContactPanelVertical contactPanel;

    private FieldPanel userIdField;

    private PassPanel passwordPanel;

    private PassPanel confirmPasswordPanel;

    private FieldPanel deviceIdField;

    private FieldPanel payRateField;

    private FieldPanel weightingField;

    /**
     * Backing model of the roles list; getUser passes its list data to user.setRoles, so edits
     * made here become the user's roles.
     */
    private EnhancedListModel rolesModel;

    private JList rolesList;

    /**
     * When isEndUser is true the roles list and its menu are still built but the scroll pane
     * holding them is never added, so roles cannot be edited.
     */
    public UserEditorPanel(boolean isEndUser)
    {
        setLayout(new BorderLayout(5,5));

        contactPanel = new ContactPanelVertical();
        userIdField =new FieldPanel("User Id",18,FlowLayout.RIGHT,SwingConstants.LEFT, ClientDefs.FONT,true);
        passwordPanel =new PassPanel("Password",18,FlowLayout.RIGHT,SwingConstants.LEFT,ClientDefs.FONT,true);
        confirmPasswordPanel=new PassPanel("Confirm Password",18,FlowLayout.RIGHT,SwingConstants.LEFT,ClientDefs.FONT,true);
        deviceIdField = new FieldPanel("Device ID",18,FlowLayout.RIGHT,SwingConstants.LEFT,ClientDefs.FONT,true);
        payRateField=new FieldPanel("Pay Rate (driver only)",18,FlowLayout.RIGHT,SwingConstants.LEFT,ClientDefs.FONT,true);
        weightingField=new FieldPanel("Weighting (driver split)",18,FlowLayout.RIGHT,SwingConstants.LEFT,ClientDefs.FONT,true);
        rolesModel=new EnhancedListModel();
        rolesList=new JList(rolesModel);

        JPanel widthPanel=new JPanel(new BorderLayout(0, 0));

        // Six rows, one for each field added below.
        JPanel topPanel=new JPanel(new GridLayout(6,1,5,0));
        topPanel.add(userIdField);
        topPanel.add(deviceIdField);
        topPanel.add(passwordPanel);
        topPanel.add(confirmPasswordPanel);
        topPanel.add(payRateField);
        topPanel.add(weightingField);
        topPanel.setBorder(new TitledBorder(null, "General", TitledBorder.LEADING, TitledBorder.TOP, ClientDefs.FONT, null));

        userIdField.setLabelHighlight(Color.blue);

        contactPanel.setBorder(new TitledBorder(null, "Contact", TitledBorder.LEADING, TitledBorder.TOP, ClientDefs.FONT, null));

        widthPanel.add(topPanel,BorderLayout.WEST);
        widthPanel.add(contactPanel,BorderLayout.EAST);

        rolesList.setForeground(Color.blue);
        final javax.swing.JPopupMenu rolesMenu = new javax.swing.JPopupMenu();
        // The menu gets one add action per role returned by the resource manager. It is built once
        // here, so it lists the roles known when the panel is created.
        for (Iterator it = WindowManager.getInstance().getResourceManager().getAllRoles().iterator(); it.hasNext();)
        {
            UserRole role = (UserRole) it.next();
            rolesMenu.add(new RoleAddAction(role));
        }

        rolesMenu.addSeparator();
        rolesMenu.add(new RoleRemoveAction());
        rolesList.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseReleased(MouseEvent evt)
            {
                // Right-click or the platform popup trigger opens the menu. A double-click instead
                // removes the selected role.
                if (evt.isPopupTrigger() || javax.swing.SwingUtilities.isRightMouseButton(evt))
                {
                    rolesMenu.show(evt.getComponent(), evt.getX(), evt.getY());
                 }
                else if (evt.getClickCount()==2)
                 {
                     int index = rolesList.getSelectedIndex();
                     System.out.println("Removing role " + rolesList.getSelectedValue() + " at " + index);
                     // getSelectedIndex returns -1 when nothing is selected, so the index check
                     // avoids removing at -1.
                     if (index >= 0 && !rolesList.getSelectedValue().equals(CommonDefs.ROLES[CommonDefs.ROLE_BASIC])) //cannot remove user role
                     {
                        rolesModel.getListData().remove(index);
                        rolesList.updateUI();
                     }
                 }
            }
        });

        JScrollPane rolesScrollPane = new JScrollPane(rolesList);
        rolesScrollPane.setPreferredSize(new Dimension(150,100));
        rolesScrollPane.setBorder(new TitledBorder(null, "User Roles", TitledBorder.LEADING, TitledBorder.TOP, ClientDefs.FONT, null));

        add(widthPanel,BorderLayout.CENTER);
        if (!isEndUser) add(rolesScrollPane,BorderLayout.EAST);
    }

    /**
     * A null user leaves every widget as it was and only moves focus. Numbers are shown through
     * string concatenation, so a pay rate of 0.1f shows as "0.1".
     */
    public void setUser(UserValue user)
    {
        if (user!=null)
        {
            userIdField.setText(user.getUserId());
            passwordPanel.setText(user.getUserPass());
            confirmPasswordPanel.setText(user.getUserPass());
            deviceIdField.setText(user.getPager());

            contactPanel.setContact(user.getPersonalInfo());

            rolesModel.setListData(user.getRoles());

            payRateField.setText("" + user.payRate);
            weightingField.setText("" + user.weighting);
        }
        focus();
    }

    /**
     * Copies the panel contents into the given user, creating a new one if it is null.
     *
     * @return the edited value object
     */
    public UserValue getUser(UserValue user)
    {
        // Only a new user gets a key and a create date. The key pairs the logged-in user's account
        // id with the typed user id; an existing user keeps its key even if the user id field was
        // edited.
        if (user == null)
        {
            user = new UserValue(new GenericPK(ClientDefs.USER.getAccountId(), userIdField.getText()));

            user.setCreateDate(new Timestamp(System.currentTimeMillis()));
        }

        user.setResellerId(ClientDefs.USER.getResellerId());
        // Throws on mismatch after the reseller id has already been written, so an existing user
        // passed in is left partly updated.
        if (!passwordPanel.getText().equals(confirmPasswordPanel.getText()))
            throw new IllegalArgumentException("Password and Confirm Password differ");
        user.setUserPass(passwordPanel.getText());
        // The device id text is stored both as the pager and as the device id.
        user.setPager(deviceIdField.getText());
        user.setDeviceId(deviceIdField.getText());
        user.setPersonalInfo(contactPanel.getContact(user.getPersonalInfo()));
        // Text that does not parse, including empty text, gives 0. For example "0.10" gives 0.1f
        // and "abc" gives 0.0f.
        float rate = 0;
        try
        {
            rate = Float.parseFloat(payRateField.getText());
        }
        catch (Exception ex) { }
        user.payRate = rate;

        float weighting = 0;
        try
        {
            weighting = Float.parseFloat(weightingField.getText());
        }
        catch (Exception ex) { }
        user.weighting = weighting;

        user.setRoles(rolesModel.getListData());
        // Sets each role's back-reference to this user, including roles from RoleAddAction, which
        // are created with a null user.
        for (Iterator roleIt = user.getRoles().iterator(); roleIt.hasNext();)
        {
            UserRole ur = (UserRole)roleIt.next();
            ur.user = user;
        }

        // If the basic role is missing, it is inserted at index 0 so it comes first in the list.
        if (!CommonDefs.contains(user.getRoles(), CommonDefs.ROLES[CommonDefs.ROLE_BASIC])) //the base user role is always present
        {
            user.getRoles().add(0, new UserRole(user, CommonDefs.ROLES[CommonDefs.ROLE_BASIC], -1));
        }

        return user;
    }

    /**
     * Resets to new-user defaults: empty texts and roles, a pay rate of "0.10" and a weighting of
     * "1".
     */
    public void clear()
    {
        userIdField.setText("");
        passwordPanel.setText("");
        confirmPasswordPanel.setText("");
        deviceIdField.setText("");

        contactPanel.setContact(null);

        rolesModel.setListData(new Vector());

        rolesList.updateUI();

        payRateField.setText("0.10");
        weightingField.setText("1");
    }

    /**
     * Returns the raw field text; AccountWindow.verify compares it with "" to reject an empty user
     * id.
     */
    public String getUserId()
    {
        return userIdField.getText();
    }

    public void focus()
    {
        userIdField.getField().requestFocus();
    }

    /**
     * Menu item labelled with the role's toString. When the model does not already contain the
     * role name, it adds a fresh UserRole with a null user, which getUser later links to the user.
     */
    class RoleAddAction extends AbstractAction
    {
        UserRole role;
        public RoleAddAction(UserRole role)
        {
            super(role.toString());
            this.role=role;
        }

        public void actionPerformed(ActionEvent e)
        {
            if (!rolesModel.contains(role.role))
            {
                rolesModel.getListData().add(new UserRole(null, role.role, -1));
                rolesList.updateUI();
            }
        }
    }

    class RoleRemoveAction extends AbstractAction
    {
        public RoleRemoveAction()
        {
            super("Remove Role");
        }

        public void actionPerformed(ActionEvent e)
        {
            // Indices are handled from last to first so each removal leaves the smaller indices
            // still waiting unshifted. For example, with rows 1 and 3 selected, row 3 is removed
            // first and row 1 still points to the right item. The basic role is skipped.
            int indexes[] = rolesList.getSelectedIndices();
            for (int i=indexes.length-1;i>=0;i--)
            {
                System.out.println("Removing role " + rolesModel.getElementAt(indexes[i]) + " at " + indexes[i]);
                if (!rolesModel.getElementAt(indexes[i]).equals(CommonDefs.ROLES[CommonDefs.ROLE_BASIC])) //user role cannot be removed
                {
                    rolesModel.getListData().remove(indexes[i]);
                }
            }
            rolesList.updateUI();
        }
    }
}
