package com.id.stubs.server;

import static com.id.stubs.server.TestClient.click;
import static com.id.stubs.server.TestClient.find;
import static com.id.stubs.server.TestClient.message;
import static com.id.stubs.server.TripJobsTest.field;
import static com.id.stubs.server.TripJobsTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.id.client.EJBResourceManager;
import com.id.client.WindowManager;
import com.id.client.gui.reusable.CheckPanel;
import com.id.client.gui.windows.AccountWindow;
import com.id.client.gui.windows.UserWindow;
import com.id.client.interfaces.Clearable;
import com.id.common.valueobjects.AccountValue;
import com.id.common.valueobjects.Contact;
import com.id.common.valueobjects.GenericPK;
import com.id.common.valueobjects.UserRole;
import com.id.common.valueobjects.UserValue;
import com.id.server.remote.AccountManagerEJB;
import com.id.server.remote.UserManagerEJB;

import java.awt.Container;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.beans.PropertyVetoException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JPasswordField;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

import org.junit.BeforeClass;
import org.junit.Test;

/** Accounts and staff, from Account Entry and Staff Members and against the stand-in's rules. */
public class AccountsStaffTest {
    private static final String R = Store.RESELLER;
    static WindowManager wm;
    static EJBResourceManager rm;
    static AccountManagerEJB am;
    static UserManagerEJB um;

    @BeforeClass
    public static void client() throws Exception {
        wm = TestClient.start();
        rm = wm.getResourceManager();
        am = rm.getAccountManager();
        um = rm.getUserManager();
    }

    @Test
    public void accountEntryAddsAccountsWithTheirAdminUsersAndEditsOne() throws Exception {
        AccountWindow entry = frame(AccountWindow.class);
        for (String id : new String[] {"NEW1", "NEW2"}) {
            type(entry, "Account", id, "Company Name", id + " Inc", "User Id", id + "admin");
            click(entry, "Update Account");
            assertEquals("Account Updated.", message());
        }
        assertTrue(am.findAccount(R, "NEW1").internalId != 0);
        assertEquals("[web_user, web_admin]", um.findUser(R, "NEW2", "NEW2admin").roles.toString());
        assertEquals(1, count(rm.getAccounts(), "NEW1"));  // the list Account Entry, Trip Entry and Trip Viewer offer
        assertEquals(1, count(rm.getAccounts(), "NEW2"));

        pick(entry, cached("NEW1"));
        type(entry, "Company Name", "Renamed");
        type(billingAddress(entry), "Street", "9 Bill St");
        JCheckBox enabled = (JCheckBox) TestClient.find(enabledPanel(entry), x -> x instanceof JCheckBox);
        SwingUtilities.invokeAndWait(() -> enabled.setSelected(false));
        click(entry, "Update Account");
        assertEquals("Account Updated.", message());
        assertEquals("Renamed", am.findAccount(R, "NEW1").companyName);
        assertEquals("9 Bill St", am.findAccount(R, "NEW1").getBillingAddress().street);
        assertEquals(1, count(am.findAllAccountsForCarrier(R), "NEW1"));
        assertEquals(1, count(rm.getAccounts(), "NEW1"));

        pick(entry, cached("NEW2"));
        pick(entry, cached("NEW1"));
        until(() -> !enabled.isSelected());
        click(entry, "Update Account"); // saved again untouched, it stays disabled
        assertEquals("Account Updated.", message());
        assertFalse(am.findAccount(R, "NEW1").isEnabled);
    }

    @Test
    public void pickingOrFindingAnAccountLoadsItsAdminUser() throws Exception {
        for (String id : new String[] {"PICK1", "PICK2"}) {
            AccountValue account = new AccountValue(new GenericPK(R, id));
            account.companyName = id;
            account.adminUserId = id + "admin";
            rm.updateAccount(am.updateAccount(account));
            um.updateUser(user(id, id + "admin", "web_admin"));
        }
        AccountWindow entry = frame(AccountWindow.class);
        SwingUtilities.invokeAndWait(entry::updateAccountList);
        pick(entry, cached("PICK2"));
        until(() -> field(entry, "User Id").getText().equals("PICK2admin"));

        type(entry, "Account", "PICK1");
        click(entry, "Find Account");
        until(() -> field(entry, "User Id").getText().equals("PICK1admin"));
        type(entry, "Account", "NOPE");
        click(entry, "Find Account");
        assertEquals("Couldn't load Admin User, please (re) create it.", message());
    }

    @Test
    public void staffMembersAddsADriverWhoCanLogInAndEditsIt() throws Exception {
        UserWindow staff = frame(UserWindow.class);
        type(staff, "User Id", "drv5", "First Name", "Dana", "Device ID", "P1");
        List<JPasswordField> passwords = new ArrayList<>(); // Password, Confirm Password
        TestClient.find(staff, x -> x instanceof JPasswordField && passwords.add((JPasswordField) x) && false);
        SwingUtilities.invokeAndWait(() -> {
            passwords.get(0).setText("pw5");
            passwords.get(1).setText("pw6");
        });
        JList<?> roles = find(JList.class, l -> SwingUtilities.isDescendingFrom(l, staff));
        SwingUtilities.invokeAndWait(() -> roles.dispatchEvent(new MouseEvent(roles, MouseEvent.MOUSE_RELEASED,
                0, InputEvent.BUTTON3_DOWN_MASK, 5, 5, 1, false, MouseEvent.BUTTON3)));
        JMenuItem driver = find(JMenuItem.class, m -> "driver".equals(m.getText()));
        SwingUtilities.invokeAndWait(driver::doClick);
        click(staff, "Update User");
        assertEquals("User update failed: Password and Confirm Password differ", message());
        assertNull(um.findUser(R, R, "drv5"));
        SwingUtilities.invokeAndWait(() -> passwords.get(1).setText("pw5"));
        click(staff, "Update User");
        assertEquals("User Updated.", message());
        assertEquals("[basic_user, driver]", um.findUserForLogin(R, R, "drv5", "pw5").roles.toString());
        assertEquals(1, count(um.findUsersInRoleForAccount(R, R, "driver"), "drv5"));  // Dispatch's and the viewer's driver lists

        pick(staff, stored(staff, "drv5"));
        type(staff, "Device ID", "P2");
        click(staff, "Update User");
        assertEquals("User Updated.", message());
        assertEquals("P2", um.getUser(new GenericPK(R, "drv5")).pager);
        assertEquals(1, count(um.findAllUsersForAccount(R, R), "drv5"));
    }

    @Test
    public void findUserLoadsTheUserOrShowsTheError() throws Exception {
        um.updateUser(user(R, "findme", "calltaker"));
        UserWindow staff = frame(UserWindow.class);
        type(staff, "User Id", "findme");
        click(staff, "Find User");
        until(() -> field(staff, "First Name").getText().equals("findme"));
        type(staff, "User Id", "nobody");
        click(staff, "Find User");
        assertEquals("Find user failed: no user nobody", message());
    }

    @Test
    public void removeUserDropsThePickedUserFromTheList() throws Exception {
        um.updateUser(user(R, "gone", "calltaker"));
        UserWindow staff = frame(UserWindow.class);
        SwingUtilities.invokeAndWait(staff::updateUsers);
        pick(staff, stored(staff, "gone"));
        click(staff, "Remove User");
        assertEquals("User Removed.", message());
        assertNull(um.findUser(R, R, "gone"));
        JComboBox<?> users = find(JComboBox.class, c -> SwingUtilities.isDescendingFrom(c, staff));
        for (int i = 0; i < users.getItemCount(); i++)
            assertNotEquals("gone", ((UserValue) users.getItemAt(i)).getUserId());
    }

    @Test
    public void accountsAndUsersAreInsertedOnceThenUpdatedByKey() throws Exception {
        am.updateAccount(new AccountValue(new GenericPK(R, "KEY1")));
        long id = am.findAccount(R, "KEY1").internalId;
        AccountValue again = new AccountValue(new GenericPK(R, "KEY1"));
        again.companyName = "Renamed";
        am.updateAccount(again);
        am.updateAccount(new AccountValue(new GenericPK(R, "KEY2")));
        assertTrue(id != 0);
        assertEquals(id, am.findAccount(R, "KEY1").internalId);
        assertEquals("Renamed", am.findAccount(R, "KEY1").companyName);
        assertNotEquals(id, am.findAccount(R, "KEY2").internalId);
        assertEquals(1, count(am.findAllAccountsForCarrier(R), "KEY1"));

        um.updateUser(user("KEY1", "boss", "web_user"));
        um.updateUser(user("KEY1", "boss", "web_admin"));
        um.updateUser(user(R, "boss", "driver"));
        assertEquals("[web_admin]", um.findUser(R, "KEY1", "boss").roles.toString());
        assertEquals(1, um.findAllUsersForAccount(R, "KEY1").size());
        assertEquals("[driver]", um.getUser(new GenericPK(R, "boss")).roles.toString());
    }

    @Test
    public void aUserIsFoundByRoleOnlyInItsOwnAccount() throws Exception {
        um.updateUser(user(R, "ownDriver", "driver"));
        um.updateUser(user("OTHER", "otherDriver", "driver"));

        assertEquals(1, count(um.findUsersInRoleForAccount(R, R, "driver"), "ownDriver"));
        assertEquals(0, count(um.findUsersInRoleForAccount(R, R, "driver"), "otherDriver"));
        assertEquals(1, count(um.findUsersInRoleForAccount(R, "OTHER", "driver"), "otherDriver"));
        assertNull(um.findUser(R, "OTHER", "ownDriver"));
    }

    /** The window from the desktop, opened up (Account Entry and Staff Members start iconified) and cleared. */
    static <T extends JInternalFrame> T frame(Class<T> type) throws Exception {
        for (JInternalFrame f : ((JDesktopPane) wm.getMainFrame().getContentPane()).getAllFrames())
            if (type.isInstance(f)) {
                SwingUtilities.invokeAndWait(() -> {
                    try {
                        f.setIcon(false);
                    } catch (PropertyVetoException e) {
                        throw new IllegalStateException(e);
                    }
                    ((Clearable) f).clear();
                });
                return type.cast(f);
            }
        throw new AssertionError(type.getSimpleName() + " not open");
    }

    /** Types into the fields with these labels: label, text, label, text... */
    static void type(Container c, String... labelsAndTexts) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            for (int i = 0; i < labelsAndTexts.length; i += 2)
                field(c, labelsAndTexts[i]).setText(labelsAndTexts[i + 1]);
        });
    }

    /** Chooses the item in the window's Select combo as a user would. */
    static void pick(Container c, Object item) throws Exception {
        JComboBox<?> combo = find(JComboBox.class, x -> SwingUtilities.isDescendingFrom(x, c));
        SwingUtilities.invokeAndWait(() -> combo.setSelectedItem(item));
    }

    /** Account Entry's Billing Address panel. */
    static Container billingAddress(AccountWindow entry) {
        return (Container) TestClient.find(entry, x -> x instanceof JComponent && ((JComponent) x).getBorder() instanceof TitledBorder
                && "Billing Address".equals(((TitledBorder) ((JComponent) x).getBorder()).getTitle()));
    }

    static Container enabledPanel(AccountWindow entry) {
        return (Container) TestClient.find(entry, x -> x instanceof CheckPanel
                && TestClient.find(x, l -> l instanceof JLabel && "Enabled".equals(((JLabel) l).getText())) != null);
    }

    static AccountValue cached(String id) {
        for (AccountValue a : rm.getAccounts())
            if (a.getAccountId().equals(id))
                return a;
        throw new AssertionError("no account " + id);
    }

    /** The item of the staff combo for this user id. */
    static UserValue stored(UserWindow staff, String id) throws Exception {
        JComboBox<?> users = find(JComboBox.class, c -> SwingUtilities.isDescendingFrom(c, staff));
        for (int i = 0; i < users.getItemCount(); i++)
            if (((UserValue) users.getItemAt(i)).getUserId().equals(id))
                return (UserValue) users.getItemAt(i);
        throw new AssertionError("no user " + id);
    }

    private static UserValue user(String accountId, String userId, String role) {
        UserValue u = new UserValue(new GenericPK(accountId, userId));
        u.resellerId = R;
        u.personal = new Contact(userId, "Test", "", "", "", "", "");
        u.roles = new ArrayList<>(List.of(new UserRole(u, role, -1)));
        return u;
    }

    /** How many of the accounts or users carry this id. */
    private static int count(List<?> rows, String id) {
        int n = 0;
        for (Object row : rows)
            if (id.equals(row instanceof AccountValue ? ((AccountValue) row).getAccountId() : ((UserValue) row).getUserId()))
                n++;
        return n;
    }
}
