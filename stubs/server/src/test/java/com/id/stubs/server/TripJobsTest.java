package com.id.stubs.server;

import static com.id.stubs.server.TestClient.click;
import static com.id.stubs.server.TestClient.find;
import static com.id.stubs.server.TestClient.message;
import static com.id.stubs.server.TestClient.window;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.id.client.ClientTripManager;
import com.id.client.EJBResourceManager;
import com.id.client.WindowManager;
import com.id.client.actions.AddTripDriverPhaseAction;
import com.id.client.actions.AddTripZonePhaseAction;
import com.id.client.gui.reusable.ChargePanel;
import com.id.client.gui.reusable.ComboPanel;
import com.id.client.gui.reusable.FieldPanel;
import com.id.client.gui.reusable.LabelPanel;
import com.id.client.gui.table.ColorValue;
import com.id.client.gui.table.GenericValue;
import com.id.client.gui.table.TripPriceTableModel;
import com.id.client.gui.table.TripUpdateTableModel;
import com.id.client.gui.treetable.DriverTreeTableSummary;
import com.id.client.gui.treetable.DriverTreeTableTrip;
import com.id.client.gui.trip.TripAssignmentPanel;
import com.id.client.gui.trip.TripDeliveryPanel;
import com.id.client.gui.windows.AssignedDriverWindow;
import com.id.client.gui.windows.TripEditingWindow;
import com.id.client.gui.windows.TripEntryWindow;
import com.id.client.gui.windows.TripPricingWindow;
import com.id.client.gui.windows.TripUpdateListWindow;
import com.id.common.valueobjects.AccountValue;
import com.id.common.valueobjects.Address;
import com.id.common.valueobjects.CustomTripCharge;
import com.id.common.valueobjects.GenericPK;
import com.id.common.valueobjects.PackageValue;
import com.id.common.valueobjects.RateValue;
import com.id.common.valueobjects.ServiceValue;
import com.id.common.valueobjects.TripValue;
import com.id.common.valueobjects.ZoneMember;
import com.id.common.valueobjects.ZoneValue;
import com.id.server.remote.RateManagerEJB;

import java.awt.Container;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** The trip jobs run from the client's own windows and actions against the stand-in. */
public class TripJobsTest {
    static final String R = Store.RESELLER;
    static WindowManager wm;

    @BeforeClass
    public static void client() throws Exception {
        // the profile, as the wizards and the account window store it, is read when the windows open
        EJBResourceManager rm = TestServer.login(null, "admin", System.getProperty("id.admin.password", "admin"));
        RateManagerEJB rates = rm.getRateManager();
        rates.addServiceLevelsForReseller(R, list(new ServiceValue(R, "Regular", 0)));
        rates.addPackageTypesReseller(R, list(new PackageValue(R, "Box", 0, false)));
        rates.addZonesForReseller(R, list(new ZoneValue(R, "A", 0), new ZoneValue(R, "B", 1)));
        rates.addRatesForReseller(R, list(new RateValue(R, "A", "B", "Regular", "Box", 12)));
        rates.addChargesForReseller(R, list(new CustomTripCharge(R, "GST", "GST", "0.07", 1, 4, false, true, true, true, false, false),
                new CustomTripCharge(R, "WAIT", "Waiting", "5.00", 0, 3, false, false, true, true, false, false)));
        rates.addZoneMembersForReseller(R, list(new ZoneMember(R, "M5V1A1", "A"), new ZoneMember(R, "L4B 3K2", "B")));
        Address office = new Address(R, "ACME", "", "1 King St", "Toronto", "ON", "M5V 1A1", "Canada", "Acme office");
        rm.getAccountManager().updateAccount(new AccountValue(new GenericPK(R, "ACME"), "Acme Ltd", "416-555-0199", "", "acme",
                office, new Address(office), false, false));
        wm = TestClient.start();
    }

    @AfterClass
    public static void close() {
        TestClient.stop(wm);
    }

    @Test
    public void newTripGetsTheNextTripId() throws Exception {
        TripEntryWindow entry = window(TripEntryWindow.class);
        click(entry, "New Trip");
        until(() -> entry.getTripId().matches("\\d{7}"));
    }

    @Test
    public void calculateAndUpdateRateTheTripWithItsCharges() throws Exception {
        TripEntryWindow entry = entryForAcme();
        SwingUtilities.invokeAndWait(() -> {
            field(part(entry, TripDeliveryPanel.class), "Zone").setText("B");
            waiting(entry, JCheckBox.class).setSelected(true);
        });
        click(entry, "Calculate Trip");
        until(() -> label(entry, "Delivery Charge").equals("$12.00") && label(entry, "TOTAL").equals("$18.19"));
        click(entry, "Update Trip");
        find(JDialog.class, d -> d.getClass().getSimpleName().equals("StickyMessageDialog"));
        assertTrue("the checked charge stays editable", waiting(entry, JTextField.class).isEnabled());
        assertEquals("Trip Updated.", message());
        TripValue stored = wm.getClientTripManager().getTrip(entry.getTripId());
        assertEquals(2, stored.getStatus());
        assertEquals(12, stored.deliveryAmount, 0.001);
        assertEquals(18.19, stored.totalAmount, 0.001);
        assertEquals(2, stored.chargeData.size());
    }

    @Test
    public void readyTimeChosenInTripEntryIsStoredAndShownAgain() throws Exception {
        TripEntryWindow entry = entryForAcme();
        JComboBox<?> ready = ((ComboPanel) TestClient.find(entry, c -> c instanceof ComboPanel
                && TestClient.find(c, l -> l instanceof JLabel && "Ready Time".equals(((JLabel) l).getText())) != null)).getCombo();
        String last = (String) ready.getItemAt(ready.getItemCount() - 1); // the last half hour of the day
        SwingUtilities.invokeAndWait(() -> ready.setSelectedItem(last));
        click(entry, "Update Trip");
        assertEquals("Trip Updated.", message());
        TripValue stored = wm.getClientTripManager().getTrip(entry.getTripId());
        assertEquals(last, new SimpleDateFormat("HH:mm").format(stored.getReadyTime()));

        SwingUtilities.invokeAndWait(() -> {
            entry.clear();
            ready.setSelectedIndex(Math.min(1, ready.getItemCount() - 1)); // another time shown
            field(entry, "Trip ID").setText(stored.getTripId());
        });
        click(entry, "Find Trip");
        until(() -> last.equals(ready.getSelectedItem()));
    }

    @Test
    public void accountLookupFillsAddressesZonesAndCommonAddresses() throws Exception {
        TripValue earlier = saved(2, null);
        earlier.accountId = "ACME";
        earlier.deliveryAddress = new Address(R, "ACME", "", "5 Side St", "Markham", "ON", "L4B 3K2", "Canada", "Widget Co");
        wm.getClientTripManager().updateTrip(earlier);
        TripEntryWindow entry = entryForAcme();
        TripDeliveryPanel delivery = part(entry, TripDeliveryPanel.class);
        assertEquals("Acme Ltd", field(delivery, "Company").getText());
        SwingUtilities.invokeAndWait(() -> {
            JTextField postal = field(delivery, "Postal/Zip");
            field(delivery, "Zone").setText("");
            postal.setText("l4b-3k2");
            for (FocusListener l : postal.getFocusListeners()) // the user leaves the field
                l.focusLost(new FocusEvent(postal, FocusEvent.FOCUS_LOST));
        });
        assertEquals("B", field(delivery, "Zone").getText());
        JTextField company = field(delivery, "Company");
        SwingUtilities.invokeAndWait(() -> company.dispatchEvent(new KeyEvent(company, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_DOWN, KeyEvent.CHAR_UNDEFINED)));
        JList<?> common = find(JList.class, l -> l.getModel().getSize() > 0 && l.getModel().getElementAt(0) instanceof Address);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < common.getModel().getSize(); i++)
            shown.add(common.getModel().getElementAt(i).toString());
        SwingUtilities.invokeAndWait(() -> company.dispatchEvent(new KeyEvent(company, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ESCAPE, KeyEvent.CHAR_UNDEFINED)));
        assertTrue(shown.toString(), shown.containsAll(List.of("Acme office [ - 1 King St]", "Widget Co [ - 5 Side St]")));
    }

    @Test
    public void findTripShowsTheStoredTripOrTheError() throws Exception {
        TripValue trip = saved(2, null);
        TripEntryWindow entry = window(TripEntryWindow.class);
        SwingUtilities.invokeAndWait(() -> field(entry, "Trip ID").setText(trip.getTripId()));
        click(entry, "Find Trip");
        until(() -> field(entry, "Caller Name").getText().equals("caller " + trip.getTripId()));

        SwingUtilities.invokeAndWait(() -> entry.clear());
        SwingUtilities.invokeAndWait(() -> field(entry, "Trip ID").setText("9999999"));
        click(entry, "Find Trip");
        assertEquals("Find trip failed: Trip not found: 9999999", message());
    }

    @Test
    public void assignDriverMovesTheTripFromDispatchToItsDriver() throws Exception {
        TripValue trip = saved(2, null);
        JTable dispatch = find(JTable.class, t -> SwingUtilities.getAncestorOfClass(TripUpdateListWindow.class, t) != null);
        until(() -> row(dispatch, trip) >= 0);
        SwingUtilities.invokeAndWait(() -> {
            dispatch.getModel().setValueAt("drv1", row(dispatch, trip), 0);
            dispatch.setRowSelectionInterval(row(dispatch, trip), row(dispatch, trip));
        });
        click(window(TripUpdateListWindow.class), "Assign Driver");
        AssignedDriverWindow drivers = window(AssignedDriverWindow.class);
        until(() -> row(dispatch, trip) == -1 && drivers.getNodeForTrip(trip) != null);
        assertEquals("drv1", drivers.getNodeForTrip(trip).getParent().toString());
        assertEquals(3, stored(trip).getStatus());
    }

    @Test
    public void driversPopupTakesTheTripThroughPickupAndDeliveryToPricing() throws Exception {
        TripValue trip = saved(3, "drv2");
        AssignedDriverWindow drivers = window(AssignedDriverWindow.class);
        JTable board = find(JTable.class, t -> SwingUtilities.getAncestorOfClass(AssignedDriverWindow.class, t) != null);
        int status = 4;
        for (String item : new String[] {"STATUS - PICKED UP", "STATUS - DELIVERED", "STATUS - VERIFIED"}) {
            final int shown = status - 1; // the board has the last change before the user picks the next
            until(() -> drivers.getNodeForTrip(trip) != null
                    && ((DriverTreeTableTrip) drivers.getNodeForTrip(trip)).getTrip().getStatus() == shown);
            Thread.sleep(300); // the board's refresh after that change clears the selection: let it pass
            SwingUtilities.invokeAndWait(() -> { });
            SwingUtilities.invokeAndWait(() -> {
                for (int i = 0; i < board.getRowCount(); i++) // a user opens the driver nodes (the root's row takes no clicks)
                    if (tree(board).getPathForRow(i).getLastPathComponent() instanceof DriverTreeTableSummary)
                        tree(board).expandRow(i);
                int row = row(board, trip);
                assertEquals("A", ((ColorValue) board.getValueAt(row, 2)).value); // the PZ column
                board.setRowSelectionInterval(row, row);
                board.dispatchEvent(new MouseEvent(board, MouseEvent.MOUSE_CLICKED, 0, InputEvent.BUTTON3_MASK, 5,
                        board.getCellRect(row, 0, true).y + 2, 1, false));
            });
            find(JMenuItem.class, m -> m.getText().equals(item)).doClick();
            final int expected = status++;
            until(() -> stored(trip).getStatus() == expected);
        }
        until(() -> drivers.getNodeForTrip(trip) == null && row(find(JTable.class, t -> SwingUtilities.getAncestorOfClass(TripPricingWindow.class, t) != null), trip) >= 0);
    }

    @Test
    public void postAndDeleteTakeTripsOffPricing() throws Exception {
        TripValue posted = saved(6, "drv1");
        TripValue deleted = saved(6, "drv1");
        JTable pricing = find(JTable.class, t -> SwingUtilities.getAncestorOfClass(TripPricingWindow.class, t) != null);
        for (TripValue trip : new TripValue[] {posted, deleted}) {
            until(() -> row(pricing, trip) >= 0);
            SwingUtilities.invokeAndWait(() -> pricing.setRowSelectionInterval(row(pricing, trip), row(pricing, trip)));
            click(window(TripPricingWindow.class), trip == posted ? "Post" : "Delete");
            until(() -> row(pricing, trip) == -1);
        }
        assertEquals(7, stored(posted).getStatus());
        assertEquals(8, stored(deleted).getStatus());
    }

    @Test
    public void tripChangedWhileInPricingIsPostedAndInvoicedAtItsNewTotal() throws Exception {
        TripEntryWindow entry = entryForAcme();
        SwingUtilities.invokeAndWait(() -> {
            field(part(entry, TripDeliveryPanel.class), "Zone").setText("B");
            waiting(entry, JCheckBox.class).setSelected(true);
        });
        click(entry, "Update Trip");
        assertEquals("Trip Updated.", message());
        TripValue trip = wm.getClientTripManager().getTrip(entry.getTripId());
        trip.setStatus(6); // verified
        wm.getClientTripManager().updateTrip(trip);
        JTable pricing = find(JTable.class, t -> SwingUtilities.getAncestorOfClass(TripPricingWindow.class, t) != null);
        until(() -> row(pricing, trip) >= 0);

        SwingUtilities.invokeAndWait(() -> {
            entry.clear();
            field(entry, "Trip ID").setText(trip.getTripId());
        });
        click(entry, "Find Trip");
        until(() -> waiting(entry, JCheckBox.class).isSelected());
        SwingUtilities.invokeAndWait(() -> waiting(entry, JTextField.class).setText("8"));
        click(entry, "Update Trip");
        assertEquals("Trip Updated.", message());
        until(() -> row(pricing, trip) >= 0 && Math.abs((Float) ((GenericValue) pricing.getModel().getValueAt(row(pricing, trip), 12)).value - 21.40) < 0.001);
        SwingUtilities.invokeAndWait(() -> pricing.setRowSelectionInterval(row(pricing, trip), row(pricing, trip)));
        click(window(TripPricingWindow.class), "Post");
        until(() -> stored(trip).getStatus() == 7);
        assertEquals(21.40, stored(trip).totalAmount, 0.001);
        Date today = new Date(System.currentTimeMillis());
        assertEquals(21.40, wm.getResourceManager().getAccountManager().createInvoiceForAccountForPeriod(R, "ACME", today, today, true).amount, 0.001);
    }

    @Test
    public void destroyRemovesTheTripFromTheServerAndDispatch() throws Exception {
        TripValue trip = saved(2, null);
        JTable dispatch = find(JTable.class, t -> SwingUtilities.getAncestorOfClass(TripUpdateListWindow.class, t) != null);
        until(() -> row(dispatch, trip) >= 0);
        SwingUtilities.invokeAndWait(() -> dispatch.setRowSelectionInterval(row(dispatch, trip), row(dispatch, trip)));
        click(window(TripUpdateListWindow.class), "Destroy");
        JDialog prompt = find(JDialog.class, d -> d.getTitle().equals("ID Prompt"));
        for (int i = 0; i < 20 && prompt.isShowing(); i++) { // shown from the action's thread: OK may come before it settles
            click(prompt, "OK");
            Thread.sleep(200);
        }
        until(() -> row(dispatch, trip) == -1);
        try {
            stored(trip);
            throw new AssertionError("trip still stored");
        } catch (RuntimeException e) {
            assertEquals("Trip not found: " + trip.getTripId(), e.getMessage());
        }
    }

    @Test
    public void viewerRecordsDriverAndZoneHandOffs() throws Exception {
        TripValue trip = saved(3, "drv1");
        TripEditingWindow viewer = window(TripEditingWindow.class);
        TripAssignmentPanel assignment = (TripAssignmentPanel) TestClient.find(viewer, c -> c instanceof TripAssignmentPanel);
        SwingUtilities.invokeAndWait(() -> viewer.setTrip(trip));
        new AddTripDriverPhaseAction(wm, assignment, "drv2", "drv2").actionPerformed(null);
        until(() -> "drv2".equals(stored(trip).getDriver()));
        new AddTripZonePhaseAction(wm, assignment, "B", "B").actionPerformed(null);
        until(() -> "B".equals(stored(trip).getCurrentZone()));
        SwingUtilities.invokeAndWait(() -> viewer.setTrip(stored(trip)));
        List<JList> histories = new ArrayList<>();
        TestClient.find(assignment, c -> c instanceof JList && histories.add((JList) c) && false);
        assertTrue(histories.get(0).getModel().getElementAt(0).toString().startsWith("drv2 ("));
        assertTrue(histories.get(1).getModel().getElementAt(0).toString().startsWith("B ("));
    }

    @Test
    public void everyChangeIsPublishedToOtherClients() throws Exception {
        ClientTripManager other = new ClientTripManager(wm, wm.getResourceManager());
        List<String> events = new ArrayList<>();
        other.registerTripListener(e -> events.add(e.getPropertyName() + " " + e.getOldValue() + " " + ((TripValue) e.getNewValue()).getStatus()));
        TripUpdateTableModel dispatch = new TripUpdateTableModel(new ArrayList());
        TripPriceTableModel pricing = new TripPriceTableModel(new ArrayList());
        other.registerTripListener(dispatch);
        other.registerTripListener(pricing);

        TripValue trip = saved(2, null);
        until(() -> dispatch.getRowCount() == 1);
        trip.setStatus(3);
        wm.getResourceManager().getTripManager().assignTrip(trip);
        until(() -> dispatch.getRowCount() == 0);
        trip.setStatus(6);
        wm.getClientTripManager().updateTrip(trip);
        until(() -> pricing.getRowCount() == 1);
        wm.getClientTripManager().removeTrip(trip);
        until(() -> pricing.getRowCount() == 0);
        assertEquals(List.of("3 SYSTEM 2", "8 SYSTEM 3", "3 SYSTEM 6", "2 SYSTEM 6"), events);
    }

    /** Trip Entry after New Trip and Find Account for ACME, whose address lies in zone A. */
    static TripEntryWindow entryForAcme() throws Exception {
        TripEntryWindow entry = window(TripEntryWindow.class);
        click(entry, "New Trip");
        until(() -> entry.getTripId().matches("\\d{7}"));
        SwingUtilities.invokeAndWait(() -> field(entry, "Account").setText("ACME"));
        click(entry, "Find Account");
        until(() -> field(part(entry, TripDeliveryPanel.class), "Zone").getText().equals("A")); // filled after the pickup
        return entry;
    }

    /** The Waiting charge's check box or value field in Trip Entry's charges. */
    static <T> T waiting(TripEntryWindow entry, Class<T> type) {
        return type.cast(TestClient.find(entry, c -> type.isInstance(c) && c.getParent() instanceof ChargePanel
                && ((ChargePanel) c.getParent()).charge.chargeId.equals("WAIT")));
    }

    static <T> T part(Container c, Class<T> type) {
        return type.cast(TestClient.find(c, type::isInstance));
    }

    static String label(Container c, String label) {
        return ((LabelPanel) TestClient.find(c, x -> x instanceof LabelPanel && ((LabelPanel) x).getLabel().getText().equals(label))).getText();
    }

    @SafeVarargs
    static <T> ArrayList<T> list(T... rows) {
        return new ArrayList<>(List.of(rows));
    }

    /** A trip saved through the client's trip manager with these status and driver. */
    static TripValue saved(int status, String driver) throws Exception {
        TripValue trip = wm.getClientTripManager().newTrip();
        trip.setCaller("caller " + trip.getTripId());
        trip.setPickupZone("A");
        trip.setDeliveryZone("B");
        trip.setDriver(driver);
        trip.setStatus(status);
        wm.getClientTripManager().updateTrip(trip);
        return trip;
    }

    static TripValue stored(TripValue trip) {
        try {
            return wm.getClientTripManager().getTrip(trip.getTripId());
        } catch (Exception e) {
            throw new RuntimeException(e.getMessage(), e);
        }
    }

    /** The row showing this trip (its trip id in column 1 of a trip table, or its node in the drivers' tree), or -1. */
    static int row(JTable table, TripValue trip) {
        for (int i = 0; i < table.getRowCount(); i++) {
            Object cell = table.getModel().getValueAt(i, 1);
            if (cell instanceof GenericValue ? trip.getTripId().equals(((GenericValue) cell).value) : isNode(table, i, trip))
                return i;
        }
        return -1;
    }

    static boolean isNode(JTable board, int row, TripValue trip) {
        Object node = tree(board).getPathForRow(row).getLastPathComponent();
        return node instanceof DriverTreeTableTrip && ((DriverTreeTableTrip) node).getTrip().equals(trip);
    }

    static JTree tree(JTable board) {
        return ((com.id.client.gui.windows.JTreeTableTip) board).getTree();
    }

    static JTextField field(Container c, String label) {
        return ((FieldPanel) TestClient.find(c, x -> x instanceof FieldPanel
                && TestClient.find(x, l -> l instanceof JLabel && label.equals(((JLabel) l).getText())) != null)).getField();
    }

    interface Check {
        boolean holds() throws Exception;
    }

    static void until(Check check) throws Exception {
        for (int i = 0; i < 100; i++) {
            if (check.holds())
                return;
            Thread.sleep(100);
        }
        assertTrue("not reached in 10 s", check.holds());
    }
}
