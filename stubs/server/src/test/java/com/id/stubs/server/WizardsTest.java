package com.id.stubs.server;

import static com.id.stubs.server.TestClient.find;
import static com.id.stubs.server.TestClient.message;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.id.client.WindowManager;
import com.id.client.gui.rate.RateTablePanel;
import com.id.client.gui.windows.TripUpdateListWindow;
import com.id.client.wizard.WizardDialog;
import com.id.common.valueobjects.AccountValue;
import com.id.common.valueobjects.Address;
import com.id.common.valueobjects.Contact;
import com.id.common.valueobjects.GenericPK;
import com.id.common.valueobjects.PackageValue;
import com.id.common.valueobjects.RateValue;
import com.id.common.valueobjects.ServiceValue;
import com.id.common.valueobjects.TripValue;
import com.id.common.valueobjects.UserRole;
import com.id.common.valueobjects.UserValue;
import com.id.common.valueobjects.ZoneValue;
import com.id.driver.cmdline.TripControl;
import com.id.server.remote.RateManagerEJB;
import com.id.server.remote.UserManagerEJB;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.TreeSet;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

/** The Wizard menu's rate, zone and charges wizards and its trip loop on the admin desktop, pressed as a user would, against the stand-in. */
public class WizardsTest {
    private static final String R = Store.RESELLER;
    private static WindowManager wm;
    private static RateManagerEJB rates;

    @BeforeClass
    public static void client() throws Exception {
        wm = TestClient.start();
        rates = wm.getResourceManager().getRateManager();
    }

    @Test
    public void rateWizardStoresTheGridAndShowsItAgain() throws Exception {
        synchronized (Store.class) {	// a reseller with no profile yet, as at a fresh start
            for (List<?> rows : Arrays.asList(Store.services, Store.packages, Store.zones, Store.rates))
                rows.clear();
        }
        wm.getResourceManager().getServiceLevels(true);
        wm.getResourceManager().getPackageTypes(true);
        wm.getResourceManager().getZones(true);
        wm.getResourceManager().voidRates();
        WizardDialog w = open("Rate Wizard");
        assertEquals("the client's defaults, written at first opening", 5, rates.findAllServiceTypesForReseller(R).size());
        click(w, "Next >");
        keep(w, 2);					// Regular, Rush
        click(w, "Next >");
        keep(w, 2);					// Envelope, Large Envelope
        click(w, "Next >");
        for (String zone : new String[] {"A", "B", "C"}) {
            SwingUtilities.invokeAndWait(() -> all(w, JTextField.class).get(0).setText(zone));
            click(w, "Add");
        }
        click(w, "Next >");
        RateTablePanel grid = all(w, RateTablePanel.class).get(0);
        modify(grid, 0, "10");		// set
        modify(grid, 1, "5");		// add
        modify(grid, 2, "2");		// multiply
        SwingUtilities.invokeAndWait(() -> grid.setValueAt("45", 0, 0));	// a typed cell: A to C
        click(w, "Finish");
        message();

        TreeSet<String> stored = new TreeSet<>();
        for (RateValue r : rates.findAllRatesForReseller(R))
            stored.add(r.serviceLevel + "/" + r.packageType + " " + r.fromZone + r.toZone + " " + r.charge);
        assertEquals(2 * 2 * 6, stored.size());
        assertEquals("[Regular/Envelope AA 30.0, Regular/Envelope AB 30.0, Regular/Envelope AC 45.0, Regular/Envelope BB 30.0, "
                + "Regular/Envelope BC 30.0, Regular/Envelope CC 30.0]", stored.headSet("Regular/Large").toString());
        assertEquals("[A, B, C]", rates.findAllZonesForReseller(R).toString());
        assertEquals("[Regular, Rush]", rates.findAllServiceTypesForReseller(R).toString());
        assertEquals("[Envelope, Large Envelope]", rates.findAllPackageTypesForReseller(R).toString());
        TripValue trip = wm.getClientTripManager().newTrip();	// rated as Trip Entry's Calculate rates it
        trip.setService("Regular");
        trip.setPackageType("Envelope");
        trip.setPickupZone("C");
        trip.setDeliveryZone("A");
        assertEquals(45f, rates.calculateRate(trip).getDeliveryAmount(), 0);

        WizardDialog again = open("Rate Wizard");
        click(again, "Next >");
        assertEquals("[Regular, Rush]", items(again));
        click(again, "Cancel");
    }

    @Test
    public void zoneWizardImportsAFileAfterACancelledError() throws Exception {
        rates.addZonesForReseller(R, new ArrayList<>(Arrays.asList(new ZoneValue(R, "A", 0),
                new ZoneValue(R, "B", 1))));
        wm.getResourceManager().getZones(true);
        File bad = File.createTempFile("zones", ".txt");
        Files.write(bad.toPath(), "L4L 1A1:X\n".getBytes());
        WizardDialog w = open("Zone Wizard");
        click(w, "Next >");
        SwingUtilities.invokeAndWait(() -> all(w, JTextField.class).get(0).setText(bad.getPath() + ".gone"));
        click(w, "Next >");		// no such file: the page says so and stays
        assertTrue(all(w, JLabel.class).stream().anyMatch(l -> ("Error: Unable to import " + bad.getPath() + ".gone: "
                + bad.getPath() + ".gone (No such file or directory)").equals(l.getText())));
        SwingUtilities.invokeAndWait(() -> all(w, JTextField.class).get(0).setText(bad.getPath()));
        click(w, "Next >");		// unknown zone X: the page says so and stays
        click(w, "Cancel");

        File postal = File.createTempFile("zones", ".txt");
        Files.write(postal.toPath(), "M5V 1A1:A\nK1A 0B1:B\n".getBytes());
        WizardDialog w2 = open("Zone Wizard");	// opens again after the cancelled error
        click(w2, "Next >");
        SwingUtilities.invokeAndWait(() -> all(w2, JTextField.class).get(0).setText(postal.getPath()));
        click(w2, "Next >");
        click(w2, "Finish");
        message();
        assertEquals("[zoneMember[postal: M5V1A1, A], zoneMember[postal: K1A0B1, B]]", rates.findAllZoneMembersForReseller(R).toString());

        WizardDialog again = open("Zone Wizard");
        click(again, "Next >");
        click(again, "Next >");
        assertEquals(2, all(again, JTable.class).get(0).getRowCount());
        click(again, "Cancel");
    }

    @Test
    public void zoneWizardFinishStopsOnAnEmptyPostalUntilTheRowIsFilled() throws Exception {
        rates.addZonesForReseller(R, new ArrayList<>(Arrays.asList(new ZoneValue(R, "A", 0))));
        wm.getResourceManager().getZones(true);
        WizardDialog w = open("Zone Wizard");
        click(w, "Next >");
        click(w, "Next >");
        click(w, "Add Row");
        JTable table = all(w, JTable.class).get(0);
        int row = table.getRowCount() - 1;
        SwingUtilities.invokeAndWait(() -> table.setValueAt("A", row, 1));
        String stored = rates.findAllZoneMembersForReseller(R).toString();
        click(w, "Finish");
        assertTrue("the wizard stays open", w.isShowing());
        assertTrue(all(w, JLabel.class).stream().anyMatch(l -> ("Error: Empty Postal or Zone at line: " + (row + 1)).equals(l.getText())));
        assertEquals(stored, rates.findAllZoneMembersForReseller(R).toString());

        SwingUtilities.invokeAndWait(() -> table.setValueAt("P0H 1A0", row, 0));
        click(w, "Finish");
        assertEquals("Zone Members Saved", message());
        assertTrue(rates.findAllZoneMembersForReseller(R).toString().endsWith("zoneMember[postal: P0H 1A0, A]]"));
        click(open("Zone Wizard"), "Cancel");	// opens again
    }

    @Test
    public void chargesWizardStoresGstAndAFixedCharge() throws Exception {
        synchronized (Store.class) {
            Store.charges.clear();
        }
        wm.getResourceManager().getCharges(true);
        WizardDialog w = open("Charges Wizard");
        click(w, "Next >");
        SwingUtilities.invokeAndWait(() -> all(w, JComboBox.class).get(0).setSelectedItem("GST"));
        click(w, "Add");
        SwingUtilities.invokeAndWait(() -> {
            List<JTextField> fields = all(w, JTextField.class);	// id, label, default value
            fields.get(0).setText("WAIT");
            fields.get(1).setText("Waiting");
            fields.get(2).setText("5.00");
            all(w, JComboBox.class).get(1).setSelectedIndex(0);	// Cumulative (addition)
        });
        click(w, "Add");
        click(w, "Finish");
        message();
        assertEquals("[Charge[GST/GST, 0.07], Charge[WAIT/Waiting, 5.00]]", rates.findAllChargesForReseller(R).toString());
        assertEquals(1, rates.findAllChargesForReseller(R).get(0).chargeType);
        assertEquals(0, rates.findAllChargesForReseller(R).get(1).chargeType);
    }

    @Test
    public void tripLoopFillsDispatchCyclingThroughEachListUntilStopped() throws Exception {
        UserManagerEJB um = wm.getResourceManager().getUserManager();
        for (String[] staff : new String[][] {{"loopDrv1", "driver"}, {"loopDrv2", "driver"}, {"loopCt", "calltaker"}}) {
            UserValue u = new UserValue(new GenericPK(R, staff[0]));
            u.resellerId = R;
            u.personal = new Contact(staff[0], "Staff", "416-555-0102", "", "", "", "");
            u.roles = new ArrayList<>(Arrays.asList(new UserRole(u, staff[1], -1)));
            um.updateUser(u);
        }
        for (String a : new String[] {"loopA1", "loopA2", "loopA3"}) {
            Address address = new Address(R, a, "", "2 Side Street", "Toronto", "ON", "M4C2B2", "Canada", "Main");
            wm.getResourceManager().getAccountManager().updateAccount(
                    new AccountValue(new GenericPK(R, a), a, "416-555-0103", "416-555-0104", "admin", address, new Address(address), false, false));
        }
        rates.addServiceLevelsForReseller(R, new ArrayList<>(Arrays.asList(new ServiceValue(R, "Regular", 0), new ServiceValue(R, "Rush", 1))));
        rates.addPackageTypesReseller(R, new ArrayList<>(Arrays.asList(new PackageValue(R, "Envelope", 0, false),
                new PackageValue(R, "Box", 1, false), new PackageValue(R, "Skid", 2, false))));
        rates.addZonesForReseller(R, new ArrayList<>(Arrays.asList(new ZoneValue(R, "A", 0), new ZoneValue(R, "B", 1))));
        ArrayList<RateValue> grid = new ArrayList<>();
        for (String s : new String[] {"Regular", "Rush"})
            for (String p : new String[] {"Envelope", "Box", "Skid"})
                for (String z : new String[] {"A", "B"})
                    grid.add(new RateValue(R, z, z, s, p, (s + p + z).length()));
        rates.addRatesForReseller(R, grid);
        // what the desktop's resource manager hands the loop
        List<ServiceValue> services = wm.getResourceManager().getServiceLevels(true);
        List<PackageValue> packages = wm.getResourceManager().getPackageTypes(true);
        List<ZoneValue> zones = new ArrayList<>(wm.getResourceManager().getZones(true));
        zones.remove(0);			// ALL
        List<AccountValue> accounts = wm.getResourceManager().getAccounts(true);
        List<UserValue> drivers = um.findUsersInRoleForAccount(R, R, "driver");
        List<UserValue> calltakers = um.findUsersInRoleForAccount(R, R, "calltaker");
        int n = 1 + Collections.max(Arrays.asList(services.size(), packages.size(), zones.size(), accounts.size(), drivers.size(), calltakers.size()));

        Field pause = TripControl.class.getDeclaredField("SLEEP_TIME");
        pause.setAccessible(true);
        pause.setInt(null, 1);			// no pause between trips
        long before = Store.nextId();
        menu("Start TripLoop");
        TripJobsTest.until(() -> loopTrips(before).size() >= n);
        menu("Stop TripLoop");
        SwingUtilities.invokeAndWait(() -> {});
        Thread.sleep(300);			// a trip under way when stopped
        List<TripValue> made = loopTrips(before);
        Thread.sleep(500);
        assertEquals("stopped", made.size(), loopTrips(before).size());

        JTable dispatch = find(JTable.class, t -> SwingUtilities.getAncestorOfClass(TripUpdateListWindow.class, t) != null);
        for (int i = 0; i < n; i++) {
            TripValue trip = made.get(i);
            assertEquals(accounts.get(i % accounts.size()).getAccountId(), trip.getAccountId());
            assertEquals(drivers.get(i % drivers.size()).getUserId(), trip.getDriver());
            assertEquals(calltakers.get(i % calltakers.size()).getUserId(), trip.getCallTakerId());
            assertEquals(services.get(i % services.size()).serviceLevel, trip.getService());
            assertEquals(packages.get(i % packages.size()).packageType, trip.getPackageType());
            assertEquals(zones.get(i % zones.size()).zoneAbbrev, trip.getPickupZone());
            assertEquals((trip.getService() + trip.getPackageType() + trip.getPickupZone()).length(), trip.getDeliveryAmount(), 0);
            assertEquals(2, trip.getStatus());
            TripJobsTest.until(() -> TripJobsTest.row(dispatch, trip) >= 0);
        }
    }

    /** The trips stored since the id mark, oldest first. */
    private static List<TripValue> loopTrips(long mark) {
        synchronized (Store.class) {
            List<TripValue> trips = Store.select(Store.trips, t -> t.internalId > mark);
            trips.sort(Comparator.comparing(TripValue::getTripId));
            return trips;
        }
    }

    /** Opens the Wizard menu entry and waits for its dialog. */
    private static WizardDialog open(String entry) throws Exception {
        menu(entry);
        return find(WizardDialog.class, d -> true);
    }

    private static void menu(String entry) {
        JMenu menu = wm.getMainFrame().getJMenuBar().getMenu(wm.getMainFrame().getJMenuBar().getMenuCount() - 1);
        for (Component item : menu.getMenuComponents())
            if (((AbstractButton) item).getText().equals(entry))
                SwingUtilities.invokeLater(((AbstractButton) item)::doClick);
    }

    /** Deletes list entries past the first n, as Del on a selected row does. */
    private static void keep(WizardDialog w, int n) throws Exception {
        JList list = all(w, JList.class).get(0);
        while (list.getModel().getSize() > n) {
            SwingUtilities.invokeAndWait(() -> list.setSelectedIndex(n));
            click(w, "Del");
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
        click(grid, "Modify Values");
    }

    /** Clicks the button and lets the event thread run the click (a modal dialog it opens keeps events going). */
    private static void click(Container c, String label) throws Exception {
        TestClient.click(c, label);
        SwingUtilities.invokeAndWait(() -> {});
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
