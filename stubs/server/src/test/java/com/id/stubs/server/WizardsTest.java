package com.id.stubs.server;

import static org.junit.Assert.assertEquals;

import com.id.client.WindowManager;
import com.id.client.gui.rate.RateTablePanel;
import com.id.client.gui.user.LoginDialog;
import com.id.client.gui.user.RoleDialog;
import com.id.client.gui.windows.StickyMessageDialog;
import com.id.client.wizard.WizardDialog;
import com.id.common.valueobjects.RateValue;
import com.id.server.remote.RateManagerEJB;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.TreeSet;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** The Wizard menu's rate, zone and charges wizards on an admin desktop, pressed as a user would, against the stand-in. */
public class WizardsTest {
    private static final String R = Store.RESELLER;
    private static WindowManager wm;
    private static RateManagerEJB rates;

    @BeforeClass
    public static void adminDesktop() throws Exception {
        TestServer.start();
        TestServer.forgetLogin();
        synchronized (Store.class) {	// a fresh reseller profile
            for (List<?> rows : Arrays.asList(Store.services, Store.packages, Store.zones, Store.rates, Store.charges, Store.zoneMembers))
                rows.clear();
        }
        Properties options = new Properties();
        options.setProperty("SERVER", TestServer.HOST);
        options.setProperty("PORT", "1099");
        options.setProperty("RESELLER_ID", R);
        options.setProperty("USER_ID", "admin");
        options.setProperty("USER_PASS", System.getProperty("id.admin.password", "admin"));
        Thread client = new Thread(() -> wm = new WindowManager(options));
        client.start();
        click(showing(LoginDialog.class), "Login", true);
        click(showing(RoleDialog.class), "admin", true);
        click(showing(RoleDialog.class), "Continue", true);
        client.join(60000);
        rates = wm.getResourceManager().getRateManager();
    }

    @AfterClass
    public static void close() {
        wm.getMainFrame().dispose();
    }

    @Test
    public void rateWizardStoresTheGridAndShowsItAgain() throws Exception {
        WizardDialog w = open("Rate Wizard");
        assertEquals("the client's defaults, written at first opening", 5, rates.findAllServiceTypesForReseller(R).size());
        click(w, "Next >", true);
        keep(w, 2);					// Regular, Rush
        click(w, "Next >", true);
        keep(w, 2);					// Envelope, Large Envelope
        click(w, "Next >", true);
        for (String zone : new String[] {"A", "B", "C"}) {
            SwingUtilities.invokeAndWait(() -> all(w, JTextField.class).get(0).setText(zone));
            click(w, "Add", true);
        }
        click(w, "Next >", true);
        RateTablePanel grid = all(w, RateTablePanel.class).get(0);
        modify(grid, 0, "10");		// set
        modify(grid, 1, "5");		// add
        modify(grid, 2, "2");		// multiply
        click(w, "Finish", false);
        click(showing(StickyMessageDialog.class), "OK", true);

        TreeSet<String> stored = new TreeSet<>();
        for (RateValue r : rates.findAllRatesForReseller(R))
            stored.add(r.serviceLevel + "/" + r.packageType + " " + r.fromZone + r.toZone + " " + r.charge);
        assertEquals(2 * 2 * 6, stored.size());
        assertEquals("[Regular/Envelope AA 30.0, Regular/Envelope AB 30.0, Regular/Envelope AC 30.0, Regular/Envelope BB 30.0, "
                + "Regular/Envelope BC 30.0, Regular/Envelope CC 30.0]", stored.headSet("Regular/Large").toString());
        assertEquals("[A, B, C]", rates.findAllZonesForReseller(R).toString());
        assertEquals("[Regular, Rush]", rates.findAllServiceTypesForReseller(R).toString());
        assertEquals("[Envelope, Large Envelope]", rates.findAllPackageTypesForReseller(R).toString());

        WizardDialog again = open("Rate Wizard");
        click(again, "Next >", true);
        assertEquals("[Regular, Rush]", items(again));
        click(again, "Cancel", true);
    }

    @Test
    public void zoneWizardImportsAFileAfterACancelledError() throws Exception {
        rates.addZonesForReseller(R, new ArrayList<>(Arrays.asList(new com.id.common.valueobjects.ZoneValue(R, "A", 0),
                new com.id.common.valueobjects.ZoneValue(R, "B", 1))));
        wm.getResourceManager().getZones(true);
        File bad = File.createTempFile("zones", ".txt");
        Files.write(bad.toPath(), "L4L 1A1:X\n".getBytes());
        WizardDialog w = open("Zone Wizard");
        click(w, "Next >", true);
        SwingUtilities.invokeAndWait(() -> all(w, JTextField.class).get(0).setText(bad.getPath()));
        click(w, "Next >", true);		// unknown zone X: the page says so and stays
        click(w, "Cancel", true);

        File postal = File.createTempFile("zones", ".txt");
        Files.write(postal.toPath(), "M5V 1A1:A\nK1A 0B1:B\n".getBytes());
        WizardDialog w2 = open("Zone Wizard");	// opens again after the cancelled error
        click(w2, "Next >", true);
        SwingUtilities.invokeAndWait(() -> all(w2, JTextField.class).get(0).setText(postal.getPath()));
        click(w2, "Next >", true);
        click(w2, "Finish", false);
        click(showing(StickyMessageDialog.class), "OK", true);
        assertEquals("[zoneMember[postal: M5V1A1, A], zoneMember[postal: K1A0B1, B]]", rates.findAllZoneMembersForReseller(R).toString());

        WizardDialog again = open("Zone Wizard");
        click(again, "Next >", true);
        click(again, "Next >", true);
        assertEquals(2, all(again, JTable.class).get(0).getRowCount());
        click(again, "Cancel", true);
    }

    @Test
    public void chargesWizardStoresGstAndAFixedCharge() throws Exception {
        WizardDialog w = open("Charges Wizard");
        click(w, "Next >", true);
        SwingUtilities.invokeAndWait(() -> all(w, JComboBox.class).get(0).setSelectedItem("GST"));
        click(w, "Add", true);
        SwingUtilities.invokeAndWait(() -> {
            List<JTextField> fields = all(w, JTextField.class);	// id, label, default value
            fields.get(0).setText("WAIT");
            fields.get(1).setText("Waiting");
            fields.get(2).setText("5.00");
            all(w, JComboBox.class).get(1).setSelectedIndex(0);	// Cumulative (addition)
        });
        click(w, "Add", true);
        click(w, "Finish", false);
        click(showing(StickyMessageDialog.class), "OK", true);
        assertEquals("[Charge[GST/GST, 0.07], Charge[WAIT/Waiting, 5.00]]", rates.findAllChargesForReseller(R).toString());
        assertEquals(1, rates.findAllChargesForReseller(R).get(0).chargeType);
        assertEquals(0, rates.findAllChargesForReseller(R).get(1).chargeType);
    }

    /** Opens the Wizard menu entry and waits for its dialog. */
    private static WizardDialog open(String entry) throws Exception {
        JMenu menu = wm.getMainFrame().getJMenuBar().getMenu(wm.getMainFrame().getJMenuBar().getMenuCount() - 1);
        for (Component item : menu.getMenuComponents())
            if (((AbstractButton) item).getText().equals(entry))
                SwingUtilities.invokeLater(((AbstractButton) item)::doClick);
        return showing(WizardDialog.class);
    }

    /** Deletes list entries past the first n, as Del on a selected row does. */
    private static void keep(WizardDialog w, int n) throws Exception {
        JList list = all(w, JList.class).get(0);
        while (list.getModel().getSize() > n) {
            SwingUtilities.invokeAndWait(() -> list.setSelectedIndex(n));
            click(w, "Del", true);
        }
    }

    private static String items(WizardDialog w) {
        JList list = all(w, JList.class).get(0);
        List<Object> items = new ArrayList<>();
        for (int i = 0; i < list.getModel().getSize(); i++)
            items.add(list.getModel().getElementAt(i));
        return items.toString();
    }

    /** The grid's "Modify Values" bar: 0 set, 1 add, 2 multiply. */
    private static void modify(RateTablePanel grid, int how, String value) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            all(grid, JComboBox.class).get(0).setSelectedIndex(how);
            all(grid, JTextField.class).get(0).setText(value);
        });
        click(grid, "Modify Values", true);
    }

    private static <T extends Window> T showing(Class<T> type) throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            for (Window w : Window.getWindows())
                if (type.isInstance(w) && w.isShowing())
                    return type.cast(w);
            Thread.sleep(100);
        }
        throw new AssertionError(type.getSimpleName() + " not shown");
    }

    /** Clicks the button; a click that opens a modal dialog must not wait. */
    private static void click(Container c, String label, boolean wait) throws Exception {
        for (AbstractButton b : all(c, AbstractButton.class))
            if (label.equals(b.getText()) && b.isShowing()) {
                if (wait)
                    SwingUtilities.invokeAndWait(b::doClick);
                else
                    SwingUtilities.invokeLater(b::doClick);
                return;
            }
        throw new AssertionError(label + " not shown");
    }

    private static <T> List<T> all(Container c, Class<T> type) {
        List<T> found = new ArrayList<>();
        for (Component child : c.getComponents()) {
            if (type.isInstance(child))
                found.add(type.cast(child));
            if (child instanceof Container)
                found.addAll(all((Container) child, type));
        }
        return found;
    }
}
