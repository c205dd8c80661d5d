package com.id.stubs.server;

import static com.id.stubs.server.TestClient.click;
import static com.id.stubs.server.TestClient.find;
import static com.id.stubs.server.TestClient.message;
import static com.id.stubs.server.TestClient.window;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.id.client.ClientTripManager;
import com.id.client.WindowManager;
import com.id.client.actions.AddTripDriverPhaseAction;
import com.id.client.actions.AddTripZonePhaseAction;
import com.id.client.gui.reusable.FieldPanel;
import com.id.client.gui.table.GenericValue;
import com.id.client.gui.table.TripPriceTableModel;
import com.id.client.gui.table.TripUpdateTableModel;
import com.id.client.gui.treetable.DriverTreeTableTrip;
import com.id.client.gui.trip.TripAssignmentPanel;
import com.id.client.gui.windows.AssignedDriverWindow;
import com.id.client.gui.windows.TripEditingWindow;
import com.id.client.gui.windows.TripEntryWindow;
import com.id.client.gui.windows.TripPricingWindow;
import com.id.client.gui.windows.TripUpdateListWindow;
import com.id.common.valueobjects.TripValue;

import java.awt.Container;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.BeforeClass;
import org.junit.Test;

/** The trip jobs run from the client's own windows and actions against the stand-in. */
public class TripJobsTest {
    static WindowManager wm;

    @BeforeClass
    public static void client() throws Exception {
        wm = TestClient.start();
    }

    @Test
    public void newTripGetsTheNextTripId() throws Exception {
        TripEntryWindow entry = window(TripEntryWindow.class);
        click(entry, "New Trip");
        until(() -> entry.getTripId().matches("\\d{7}"));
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
            until(() -> drivers.getNodeForTrip(trip) != null);
            SwingUtilities.invokeAndWait(() -> {
                for (int i = 0; i < board.getRowCount(); i++) // a user opens the driver nodes
                    ((com.id.client.gui.windows.JTreeTableTip) board).getTree().expandRow(i);
                int row = row(board, trip);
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
    public void destroyRemovesTheTripFromTheServerAndDispatch() throws Exception {
        TripValue trip = saved(2, null);
        JTable dispatch = find(JTable.class, t -> SwingUtilities.getAncestorOfClass(TripUpdateListWindow.class, t) != null);
        until(() -> row(dispatch, trip) >= 0);
        SwingUtilities.invokeAndWait(() -> dispatch.setRowSelectionInterval(row(dispatch, trip), row(dispatch, trip)));
        click(window(TripUpdateListWindow.class), "Destroy");
        click(find(JDialog.class, d -> d.getTitle().equals("ID Prompt")), "OK");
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
        Object node = ((com.id.client.gui.windows.JTreeTableTip) board).getTree().getPathForRow(row).getLastPathComponent();
        return node instanceof DriverTreeTableTrip && ((DriverTreeTableTrip) node).getTrip().equals(trip);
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
