package com.id.stubs.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.id.client.WindowManager;
import com.id.client.gui.account.InvoicePanel;
import com.id.common.valueobjects.AccountValue;
import com.id.common.valueobjects.GenericPK;
import com.id.common.valueobjects.Invoice;
import com.id.common.valueobjects.TripValue;
import com.id.server.remote.AccountManagerEJB;
import com.sun.net.httpserver.HttpHandler;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.nio.file.Files;
import java.sql.Date;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.jdesktop.swingx.JXTaskPane;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The Reporting window's jobs through InvoicePanel's own buttons, on the admin desktop (TestClient) against the
 * stand-in (the View pages are what the netscape stand-in saves under $ID_PAGES); then the rules the amounts rest on.
 * Accounts are made as UpdateAccountAction makes them, trips through the client's trip manager.
 */
public class ReportingTest {
    private static final String R = Store.RESELLER;
    private static final long DAY = 24L * 60 * 60 * 1000;
    private static WindowManager wm;
    private static AccountManagerEJB am;
    private static int accounts;

    @BeforeClass
    public static void adminDesktop() throws Exception {
        wm = TestClient.start();
        am = wm.getResourceManager().getAccountManager();
    }

    @Test
    public void generalReportIsStoredListedAndViewed() throws Exception {
        String a = accountWithInvoice(42.5f);
        JXTaskPane pane = pane("General Reports");
        click(pane, "Create Report");
        JTable reports = all(pane, JTable.class).get(0);
        assertEquals("Outstanding", reports.getValueAt(reports.getSelectedRow(), 0));
        assertTrue(view(pane, "test_view_general_report").contains("<td>" + a + " Couriers</td><td>42.50</td>"));
    }

    @Test
    public void aReportWhosePageFailsIsShownAsAnErrorAndStoredWithoutContent() throws Exception {
        String a = accountWithInvoice(42.5f);
        JXTaskPane general = pane("General Reports"), statement = pane("Statements: Account");
        select(all(statement, JComboBox.class).get(0), a);
        int contents = Store.reportContents.size();
        HttpHandler outstanding = IdServer.PAGES.remove("test_outstanding.jsp"), statements = IdServer.PAGES.remove("test_statement.jsp");
        try { // the server answers 404
            for (JXTaskPane pane : new JXTaskPane[] {general, statement}) {
                TestClient.click(pane, "Create Report");
                assertEquals("Create report failed: the report page could not be loaded", TestClient.message());
            }
        } finally {
            IdServer.PAGES.put("test_outstanding.jsp", outstanding);
            IdServer.PAGES.put("test_statement.jsp", statements);
        }
        assertEquals(contents, Store.reportContents.size());
    }

    @Test
    public void accountInvoiceListsItsTripsTotal() throws Exception {
        String a = account(0);
        trip(a, 12.5f, 0, TripValue.POSTED);
        trip(a, 30f, 0, TripValue.POSTED);
        JXTaskPane pane = pane("Invoicing: Account");
        SwingUtilities.invokeAndWait(() -> all(pane, JComboBox.class).get(0).setSelectedItem(a)); // typed, not picked
        click(pane, "Create Report");
        assertTrue(am.findInvoicesForAccount(R, a).isEmpty());
        select(all(pane, JComboBox.class).get(0), a);
        click(pane, "Create Report");
        JTable invoices = all(pane, JTable.class).get(0);
        assertEquals("42.50", invoices.getValueAt(invoices.getSelectedRow(), 4));
        String page = view(pane, "test_view_invoice");
        assertTrue(page.contains("<td>12.50</td>") && page.contains("<td>30.00</td>") && page.contains("Total: 42.50"));
    }

    @Test
    public void bulkRunInvoicesEachActiveAccountOnce() throws Exception {
        String active = account(AccountValue.INVOICE_TYPE_MONTHLY), idle = account(AccountValue.INVOICE_TYPE_MONTHLY);
        trip(active, 15f, 0, TripValue.POSTED);
        JXTaskPane pane = pane("Invoicing: Bulk");
        SwingUtilities.invokeAndWait(() -> {
            all(pane, JComboBox.class).get(0).setSelectedIndex(AccountValue.INVOICE_TYPE_MONTHLY);
            all(pane, JCheckBox.class).get(0).setSelected(true);
        });
        String page = saved("test_invoice_all", () -> click(pane, "Create Report"));
        assertTrue(page.contains("Account " + active + ",") && page.contains("Total: 15.00"));
        assertFalse(page.contains("Account " + idle + ","));
        assertEquals(1, am.findInvoicesForAccount(R, active).size());
        assertTrue(am.findInvoicesForAccount(R, idle).isEmpty());
    }

    @Test
    public void statementIsStoredListedAndViewed() throws Exception {
        String a = accountWithInvoice(42.5f);
        JXTaskPane pane = pane("Statements: Account");
        select(all(pane, JComboBox.class).get(0), a);
        click(pane, "Create Report");
        JTable reports = all(pane, JTable.class).get(0);
        assertEquals("Statement", reports.getValueAt(reports.getSelectedRow(), 0));
        assertTrue(view(pane, "test_view_general_report").contains("Balance due: 42.50"));
    }

    @Test
    public void receiptLowersAndAdjustmentRaisesTheOutstanding() throws Exception {
        String a = accountWithInvoice(42.5f);
        JXTaskPane pane = pane("Posting and Adjustments");
        List<JComboBox> combos = all(pane, JComboBox.class);
        List<JTextField> fields = all(pane, JTextField.class); // invoice id, amount, comment
        List<JTable> tables = all(pane, JTable.class);
        select(combos.get(0), a);
        post(pane, combos.get(1), fields, null, 0, "20");
        assertEquals("22.50", tables.get(0).getValueAt(0, 5));
        post(pane, combos.get(1), fields, null, 1, "5");
        assertEquals("27.50", tables.get(0).getValueAt(0, 5));
        assertEquals(Arrays.asList("Cash", "Adj"), Arrays.asList(tables.get(1).getValueAt(0, 2), tables.get(1).getValueAt(1, 2)));
        assertEquals(27.5, am.calculateOutstandingForAccount(R, a).outstanding, 0.001);
        // no such invoice: nothing is posted
        post(pane, combos.get(1), fields, "999", 0, "20");
        assertEquals("27.50", tables.get(0).getValueAt(0, 5));
        assertEquals(2, tables.get(1).getRowCount());
        assertTrue(view(pane, "test_view_invoice").contains("Outstanding: 27.50"));
    }

    @Test
    public void invoiceTakesTheAccountsPostedTripsCalledInTheSpanOnce() throws Exception {
        String a = account(0), other = account(0);
        trip(a, 10f, 0, TripValue.POSTED);
        trip(a, 7f, 6, TripValue.POSTED);
        trip(a, 5f, 0, TripValue.VERIFIED);
        trip(other, 3f, 0, TripValue.POSTED);
        Date from = new Date(System.currentTimeMillis() - 5 * DAY), to = new Date(System.currentTimeMillis());
        assertEquals(10.0, am.createInvoiceForAccountForPeriod(R, a, from, to, false).amount, 0.001);
        assertTrue(am.findInvoicesForAccount(R, a).isEmpty());
        Invoice first = am.createInvoiceForAccountForPeriod(R, a, from, to, true);
        assertEquals(10.0, first.outstanding, 0.001);
        Invoice second = am.createInvoiceForAccountForPeriod(R, a, from, to, true);
        assertEquals(0.0, second.amount, 0.001);
        assertEquals(first.invoiceId + 1, second.invoiceId);
        assertEquals(Arrays.asList(second.invoiceId, first.invoiceId), ids(am.findInvoicesForAccount(R, a)));
    }

    @Test
    public void outstandingIsTheSumOfTheAccountsInvoices() throws Exception {
        String a = accountWithInvoice(40f), other = accountWithInvoice(9f);
        trip(a, 2.5f, 0, TripValue.POSTED);
        Invoice second = am.createInvoiceForAccountForPeriod(R, a, new Date(System.currentTimeMillis()), new Date(System.currentTimeMillis()), true);
        second.outstanding -= 15;
        am.addInvoice(second);
        assertEquals(27.5, am.calculateOutstandingForAccount(R, a).outstanding, 0.001);
        assertEquals(9.0, am.calculateOutstandingForAccount(R, other).outstanding, 0.001);
    }

    /** A customer account billed at that invoiceType, made as UpdateAccountAction makes it. */
    private static String account(int invoiceType) {
        AccountValue account = new AccountValue(new GenericPK(R, "REP" + ++accounts));
        account.companyName = account.getAccountId() + " Couriers";
        account.invoiceType = invoiceType;
        am.updateAccount(account);
        wm.getResourceManager().updateAccount(account);
        return account.getAccountId();
    }

    private static void trip(String account, float total, int daysAgo, int status) throws Exception {
        TripValue trip = wm.getClientTripManager().newTrip();
        trip.accountId = account;
        trip.callTime = new Timestamp(System.currentTimeMillis() - daysAgo * DAY);
        trip.totalAmount = total;
        trip.setStatus(status);
        wm.getClientTripManager().updateTrip(trip);
    }

    private static String accountWithInvoice(float total) throws Exception {
        String a = account(0);
        trip(a, total, 0, TripValue.POSTED);
        Date today = new Date(System.currentTimeMillis());
        am.createInvoiceForAccountForPeriod(R, a, today, today, true);
        return a;
    }

    private static List<Long> ids(List<Invoice> invoices) {
        List<Long> ids = new ArrayList<>();
        for (Invoice i : invoices)
            ids.add(i.invoiceId);
        return ids;
    }

    /** Fills the posting form (invoice id null keeps the one selected) and presses Add. */
    private static void post(JXTaskPane pane, JComboBox type, List<JTextField> fields, String id, int paymentType, String amount) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            type.setSelectedIndex(paymentType);
            if (id != null)
                fields.get(0).setText(id);
            fields.get(1).setText(amount);
        });
        click(pane, "Add");
    }

    /** A task pane of a fresh InvoicePanel, built as ReportingWindow builds it. */
    private static JXTaskPane pane(String title) throws Exception {
        InvoicePanel panel = onEdt(() -> new InvoicePanel(wm));
        for (JXTaskPane pane : all(panel, JXTaskPane.class))
            if (pane.getTitle().equals(title))
                return pane;
        throw new AssertionError("no pane " + title);
    }

    private static void select(JComboBox combo, String accountId) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            for (int i = 0; i < combo.getItemCount(); i++)
                if (((AccountValue) combo.getItemAt(i)).getAccountId().equals(accountId))
                    combo.setSelectedIndex(i);
        });
    }

    private static String view(JXTaskPane pane, String page) throws Exception {
        return saved(page, () -> click(pane, "View Report"));
    }

    /** What the netscape stand-in saved of the page the action opened. */
    private static String saved(String page, ThrowingRunnable action) throws Exception {
        File dir = new File(System.getenv("ID_PAGES"));
        List<File> before = Arrays.asList(dir.listFiles() == null ? new File[0] : dir.listFiles());
        action.run();
        for (File f : dir.listFiles())
            if (!before.contains(f) && f.getName().startsWith(page + "-"))
                return new String(Files.readAllBytes(f.toPath()));
        throw new AssertionError("no " + page + " opened");
    }

    private interface ThrowingRunnable {
        void run() throws Exception;
    }

    private static <T> T onEdt(Callable<T> call) throws Exception {
        FutureTask<T> task = new FutureTask<>(call);
        SwingUtilities.invokeAndWait(task);
        return task.get();
    }

    /** The components of that type in c, in layout order (not looking inside combo boxes). */
    private static <T> List<T> all(Container c, Class<T> type) {
        List<T> found = new ArrayList<>();
        for (Component child : c.getComponents()) {
            if (type.isInstance(child))
                found.add(type.cast(child));
            if (child instanceof Container && !(child instanceof JComboBox))
                found.addAll(all((Container) child, type));
        }
        return found;
    }

    private static void click(Container c, String label) throws Exception {
        for (AbstractButton b : all(c, AbstractButton.class))
            if (label.equals(b.getText())) {
                SwingUtilities.invokeAndWait(b::doClick);
                return;
            }
        throw new AssertionError("no button " + label);
    }
}
