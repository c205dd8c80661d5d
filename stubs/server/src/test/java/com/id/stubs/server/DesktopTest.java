package com.id.stubs.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import com.id.client.ClientDefs;
import com.id.client.WindowManager;
import com.id.client.gui.windows.DiagnosticWindow;
import com.id.client.gui.windows.StickyMessageDialog;
import com.id.client.gui.windows.TripEntryWindow;
import com.id.common.valueobjects.AccountValue;
import com.id.common.valueobjects.UserPref;

import java.awt.Rectangle;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.JMenuBar;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.jdesktop.swingx.JXTaskPane;
import org.junit.After;
import org.junit.Test;

/** The admin desktop as WindowManager opens it (under Xvfb): login and role dialogs pressed as a user would. */
public class DesktopTest {
    private WindowManager wm;

    @After
    public void close() {
        if (wm != null)
            TestClient.stop(wm);
    }

    @Test
    public void adminDesktopOpensEveryWindow() throws Exception {
        wm = TestClient.start();
        for (Window w : Window.getWindows())
            assertFalse("error shown", w instanceof StickyMessageDialog && w.isShowing());
        TreeSet<String> titles = new TreeSet<>();
        for (JInternalFrame f : ((JDesktopPane) wm.getMainFrame().getContentPane()).getAllFrames())
            titles.add(f.getTitle());
        assertEquals("[Account Entry, Diagnostic, Dispatch, Drivers, Pricing / Posting, Reporting, Staff Members, Trip Entry, Trip Viewer]",
                titles.toString());
        assertNotNull("trip topic", wm.getClientTripManager());
        JMenuBar menus = wm.getMainFrame().getJMenuBar();
        assertEquals("Wizard", menus.getMenu(menus.getMenuCount() - 1).getText());
    }

    @Test
    public void diagnosticShowsWhatIsPrintedAfterAThreadThatPrintedHasEnded() throws Exception {
        wm = TestClient.start();
        JTextArea shown = null;
        for (JInternalFrame f : ((JDesktopPane) wm.getMainFrame().getContentPane()).getAllFrames())
            if (f instanceof DiagnosticWindow)
                shown = (JTextArea) TestClient.find(f, c -> c instanceof JTextArea);
        Thread first = new Thread(() -> System.out.println("first line"));
        first.start();
        first.join();
        Thread.sleep(3000); // the pipe's last writer has ended and nothing waits in it
        Thread second = new Thread(() -> System.out.println("second line"));
        second.start();
        second.join();
        JTextArea text = shown;
        TripJobsTest.until(() -> text.getText().contains("second line"));
    }

    @Test
    public void reportingWorksAtTheFirstLoginBeforeAnyCustomerAccount() throws Exception {
        List<AccountValue> customers;
        synchronized (Store.class) { // a new reseller: its only account is its own
            customers = Store.select(Store.accounts, a -> !a.getAccountId().equals(Store.RESELLER));
            Store.accounts.removeAll(customers);
        }
        try {
            wm = TestClient.start();
            JXTaskPane general = TestClient.find(JXTaskPane.class, p -> p.getTitle().equals("General Reports"));
            TestClient.click(general, "Create Report");
            JTable reports = (JTable) TestClient.find(general, c -> c instanceof JTable);
            TripJobsTest.until(() -> reports.getSelectedRow() >= 0);
            assertEquals("Outstanding", reports.getValueAt(reports.getSelectedRow(), 0));
        } finally {
            synchronized (Store.class) {
                Store.accounts.addAll(customers);
            }
        }
    }

    @Test
    public void movedWindowComesBackAfterExitAndNewLogin() throws Exception {
        wm = TestClient.start();
        JInternalFrame entry = TestClient.window(TripEntryWindow.class);
        Rectangle moved = new Rectangle(123, 45, 678, 456);
        SwingUtilities.invokeAndWait(() -> entry.setBounds(moved));
        // what exit() stores before System.exit
        ArrayList<UserPref> prefs = new ArrayList<>();
        wm.addWindowPref(prefs, entry);
        wm.getResourceManager().getUserManager().addUserPrefs(ClientDefs.USER, prefs);
        TestClient.stop(wm);

        wm = TestClient.start();
        assertEquals(moved, TestClient.window(TripEntryWindow.class).getBounds());
    }
}
