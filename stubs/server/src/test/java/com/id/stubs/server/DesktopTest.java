package com.id.stubs.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import com.id.client.ClientDefs;
import com.id.client.WindowManager;
import com.id.client.gui.user.LoginDialog;
import com.id.client.gui.user.RoleDialog;
import com.id.client.gui.windows.DiagnosticWindow;
import com.id.client.gui.windows.StickyMessageDialog;
import com.id.client.gui.windows.TripEntryWindow;
import com.id.common.valueobjects.UserPref;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Window;
import java.util.ArrayList;
import java.util.Properties;
import java.util.TreeSet;

import javax.swing.AbstractButton;
import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

/** The admin desktop as WindowManager opens it (under Xvfb): login and role dialogs pressed as a user would. */
public class DesktopTest {
    private WindowManager wm;

    @After
    public void close() {
        if (wm == null)
            return;
        for (JInternalFrame f : frames())
            if (f instanceof DiagnosticWindow)
                f.dispose();		// gives System.out back
        wm.getMainFrame().dispose();
    }

    @Test
    public void adminDesktopOpensEveryWindow() throws Exception {
        openDesktop();
        TreeSet<String> titles = new TreeSet<>();
        for (JInternalFrame f : frames())
            titles.add(f.getTitle());
        assertEquals("[Account Entry, Diagnostic, Dispatch, Drivers, Pricing / Posting, Reporting, Staff Members, Trip Entry, Trip Viewer]",
                titles.toString());
        assertNotNull("trip topic", wm.getClientTripManager());
        assertEquals("Wizard", wm.getMainFrame().getJMenuBar().getMenu(wm.getMainFrame().getJMenuBar().getMenuCount() - 1).getText());
    }

    @Test
    public void movedWindowComesBackAfterExitAndNewLogin() throws Exception {
        openDesktop();
        JInternalFrame entry = frame(TripEntryWindow.class);
        Rectangle moved = new Rectangle(123, 45, 678, 456);
        SwingUtilities.invokeAndWait(() -> entry.setBounds(moved));
        // what exit() stores before System.exit
        ArrayList<UserPref> prefs = new ArrayList<>();
        wm.addWindowPref(prefs, entry);
        wm.getResourceManager().getUserManager().addUserPrefs(ClientDefs.USER, prefs);
        close();

        openDesktop();
        assertEquals(moved, frame(TripEntryWindow.class).getBounds());
    }

    private void openDesktop() throws Exception {
        TestServer.start();
        TestServer.forgetLogin();
        Properties options = new Properties();
        options.setProperty("SERVER", TestServer.HOST);
        options.setProperty("PORT", "1099");
        options.setProperty("RESELLER_ID", Store.RESELLER);
        options.setProperty("USER_ID", "admin");
        options.setProperty("USER_PASS", System.getProperty("id.admin.password", "admin"));
        Thread client = new Thread(() -> wm = new WindowManager(options));
        client.start();
        press(LoginDialog.class, "Login");
        press(RoleDialog.class, "admin");
        press(RoleDialog.class, "Continue");
        client.join(60000);
        for (Window w : Window.getWindows())
            assertFalse("error shown", w instanceof StickyMessageDialog && w.isShowing());
        assertFalse("desktop still opening", client.isAlive());
    }

    /** Waits for a showing dialog of the class, then clicks its button with the text. */
    private static void press(Class<?> dialog, String text) throws Exception {
        for (int i = 0; i < 300; i++) {
            for (Window w : Window.getWindows()) {
                AbstractButton b = dialog.isInstance(w) && w.isShowing() ? button(w, text) : null;
                if (b != null) {
                    SwingUtilities.invokeAndWait(b::doClick);
                    return;
                }
            }
            Thread.sleep(100);
        }
        throw new AssertionError(dialog.getSimpleName() + " with " + text + " not shown");
    }

    private static AbstractButton button(Container c, String text) {
        for (Component child : c.getComponents()) {
            if (child instanceof AbstractButton && text.equals(((AbstractButton) child).getText()))
                return (AbstractButton) child;
            AbstractButton b = child instanceof Container ? button((Container) child, text) : null;
            if (b != null)
                return b;
        }
        return null;
    }

    private JInternalFrame[] frames() {
        return ((JDesktopPane) wm.getMainFrame().getContentPane()).getAllFrames();
    }

    private JInternalFrame frame(Class<?> type) {
        for (JInternalFrame f : frames())
            if (type.isInstance(f))
                return f;
        throw new AssertionError(type.getSimpleName() + " not open");
    }
}
