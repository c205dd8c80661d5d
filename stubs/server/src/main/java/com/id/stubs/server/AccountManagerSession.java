/*
 * Stand-in for the server's AccountManagerSession bean (com.id.server.remote.AccountManagerEJB).
 * Holds only the members the client calls; IdServer answers any other with "not in the stand-in".
 */
package com.id.stubs.server;

import com.id.common.valueobjects.AccountValue;
import com.id.common.valueobjects.Address;
import com.id.common.valueobjects.GeneralReport;
import com.id.common.valueobjects.GeneralReportContent;
import com.id.common.valueobjects.Invoice;
import com.id.common.valueobjects.InvoicePayment;
import com.id.common.valueobjects.InvoiceReportContent;
import com.id.common.valueobjects.InvoicingConfig;
import com.id.common.valueobjects.TripValue;

import java.sql.Date;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class AccountManagerSession {

    /** The reseller's customer accounts; its own account (reseller, reseller) is not one. */
    public List findAllAccountsForCarrier(String carrierId) {
        return Store.select(Store.accounts, a -> a.accountPK.mainId.equals(carrierId) && !a.accountPK.subId.equals(carrierId));
    }

    // ---- general reports, invoices and payments (InvoicePanel) ----

    private static final Comparator<GeneralReport> NEWEST_REPORT = Comparator.comparingLong((GeneralReport r) -> r.internalId).reversed();
    private static final Comparator<Invoice> NEWEST_INVOICE = Comparator.comparingLong((Invoice i) -> i.internalId).reversed();

    /** Stores a GeneralReport (a new one gets its internalId) or a GeneralReportContent under its reportId. */
    public Object generalPersist(Object entity) {
        if (entity instanceof GeneralReport) {
            GeneralReport report = (GeneralReport) entity;
            if (report.internalId == 0)
                report.internalId = Store.nextId();
            Store.reports.removeIf(r -> r.internalId == report.internalId);
            Store.reports.add(report);
        } else {
            GeneralReportContent content = (GeneralReportContent) entity;
            Store.reportContents.removeIf(c -> c.reportId == content.reportId);
            Store.reportContents.add(content);
        }
        return entity;
    }

    /** Newest first: the client selects row 0 right after making one. */
    public List<GeneralReport> findGeneralReports(String resellerId, int reportType) {
        return Store.select(Store.reports, r -> r.resellerId.equals(resellerId) && r.reportType == reportType, NEWEST_REPORT);
    }

    public List<GeneralReport> findGeneralReportsForAccount(String resellerId, String accountId, int reportType) {
        return Store.select(Store.reports, r -> r.resellerId.equals(resellerId) && accountId.equals(r.accountId)
                && r.reportType == reportType, NEWEST_REPORT);
    }

    /**
     * Totals the account's POSTED trips called in the span (whole days) that no invoice holds yet.
     * With persist the invoice is stored under the reseller's next invoice number and its trips are marked with it.
     */
    public Invoice createInvoiceForAccountForPeriod(String resellerId, String accountId, Date startDate, Date endDate, boolean persist) {
        List<TripValue> trips = invoiceableTrips(resellerId, accountId, startDate, endDate);
        double amount = 0;
        for (TripValue trip : trips)
            amount += trip.totalAmount;
        amount = Math.round(amount * 100) / 100.0;
        Invoice invoice = new Invoice(resellerId, accountId, 0, amount, amount, new Timestamp(System.currentTimeMillis()),
                new Timestamp(startDate.getTime()), new Timestamp(endDate.getTime()));
        if (persist) {
            invoice.internalId = Store.nextId();
            invoice.invoiceId = nextInvoiceId(resellerId);
            Store.invoices.add(invoice);
            for (TripValue trip : trips) {
                trip.invoiceId = invoice.invoiceId;
                trip.invoiced = true;
            }
            calculateOutstandingForAccount(resellerId, accountId);
        }
        return invoice;
    }

    static List<TripValue> invoiceableTrips(String resellerId, String accountId, java.util.Date from, java.util.Date to) {
        return Store.select(Store.trips, t -> t.getResellerId().equals(resellerId) && accountId.equals(t.accountId)
                && t.status == TripValue.POSTED && !t.invoiced && inDays(t.callTime, from, to));
    }

    /** Whether t falls on one of the days from..to (both whole days). */
    static boolean inDays(java.util.Date t, java.util.Date from, java.util.Date to) {
        return t != null && !t.before(dayStart(from, 0)) && t.before(dayStart(to, 1));
    }

    static java.util.Date dayStart(java.util.Date day, int daysLater) {
        Calendar c = Calendar.getInstance();
        c.setTime(day);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        c.add(Calendar.DATE, daysLater);
        return c.getTime();
    }

    /** Invoice numbers count up per reseller from its InvoicingConfig (made starting at 1 when it has none). */
    private static long nextInvoiceId(String resellerId) {
        InvoicingConfig config = Store.find(Store.invoicingConfigs, c -> c.resellerId.equals(resellerId));
        if (config == null) {
            config = new InvoicingConfig(resellerId, 1, 1, "");
            config.internalId = Store.nextId();
            Store.invoicingConfigs.add(config);
        }
        return config.currentInvoiceId++;
    }

    /** Keeps the invoice's page as issued. */
    public void createInvoiceReport(String resellerId, String accountId, long invoiceId) {
        Invoice invoice = findInvoiceForAccount(resellerId, accountId, invoiceId);
        if (invoice == null)
            throw new IllegalArgumentException("No invoice " + invoiceId + " for " + accountId);
        InvoiceReportContent content = new InvoiceReportContent(resellerId, invoiceId);
        content.internalId = Store.nextId();
        content.invoiceHtml = ReportPages.invoice(invoice);
        Store.invoiceReports.removeIf(c -> c.resellerId.equals(resellerId) && c.invoiceId == invoiceId);
        Store.invoiceReports.add(content);
    }

    /**
     * One stored invoice per customer account billed at this mode (AccountValue.invoiceType: 0 daily .. 3 monthly).
     * The client's last argument is its "Only accounts with activity" box: then accounts with no trip to invoice are left out.
     */
    @SuppressWarnings("unchecked")
    public List<Invoice> createBulkInvoicesForAccountForPeriod(String resellerId, Date startDate, Date endDate, int mode, boolean onlyActive) {
        ArrayList<Invoice> invoices = new ArrayList<>();
        for (AccountValue account : (List<AccountValue>) findAllAccountsForCarrier(resellerId))
            if (account.invoiceType == mode
                    && !(onlyActive && invoiceableTrips(resellerId, account.getAccountId(), startDate, endDate).isEmpty()))
                invoices.add(createInvoiceForAccountForPeriod(resellerId, account.getAccountId(), startDate, endDate, true));
        return invoices;
    }

    public List<Invoice> findInvoicesForAccount(String resellerId, String accountId) {
        return Store.select(Store.invoices, i -> i.resellerId.equals(resellerId) && i.accountId.equals(accountId), NEWEST_INVOICE);
    }

    /** The invoice by its number, or null. */
    public Invoice findInvoiceForAccount(String resellerId, String accountId, long invoiceId) {
        return Store.find(Store.invoices, i -> i.resellerId.equals(resellerId) && i.accountId.equals(accountId) && i.invoiceId == invoiceId);
    }

    public void addPayment(InvoicePayment payment) {
        payment.internalId = Store.nextId();
        Store.payments.add(payment);
    }

    /** Upsert by the invoice number. */
    public void addInvoice(Invoice invoice) {
        Store.invoices.removeIf(i -> i.resellerId.equals(invoice.resellerId) && i.invoiceId == invoice.invoiceId);
        if (invoice.internalId == 0)
            invoice.internalId = Store.nextId();
        Store.invoices.add(invoice);
    }

    /** Sets the account's outstanding to the sum of its invoices' outstanding amounts. */
    public AccountValue calculateOutstandingForAccount(String resellerId, String accountId) {
        AccountValue account = Store.find(Store.accounts, a -> a.getResellerId().equals(resellerId) && a.getAccountId().equals(accountId));
        account.outstanding = outstanding(resellerId, accountId, Long.MAX_VALUE);
        return account;
    }

    /** What the account's invoices issued before the given time still have outstanding. */
    static double outstanding(String resellerId, String accountId, long issuedBefore) {
        double sum = 0;
        for (Invoice i : Store.invoices)
            if (i.resellerId.equals(resellerId) && i.accountId.equals(accountId) && i.created.getTime() < issuedBefore)
                sum += i.outstanding;
        return Math.round(sum * 100) / 100.0;
    }

    public List<InvoicePayment> findPaymentsForAccountForInvoice(String resellerId, String accountId, long invoiceId) {
        return Store.select(Store.payments, p -> p.resellerId.equals(resellerId) && p.accountId.equals(accountId) && p.invoiceId == invoiceId);
    }

    // accounts

    /** The account or null (FindAccountAction passes null on to the window). */
    public AccountValue findAccount(String resellerId, String accountId) {
        return Store.find(Store.accounts, a -> a.accountPK.mainId.equals(resellerId) && a.accountPK.subId.equals(accountId));
    }

    /** Inserts or replaces by accountPK; a new account gets a fresh internalId, an old one keeps its own. */
    public AccountValue updateAccount(AccountValue account) {
        AccountValue old = findAccount(account.getResellerId(), account.getAccountId());
        account.internalId = old == null ? Store.nextId() : old.internalId;
        Store.upsert(Store.accounts, old, account);
        return account;
    }

    // trips

    /**
     * The stored addresses carrying this reseller and account (the account's own and those its trips were
     * entered with), by description; a later trip's address replaces an earlier one of the same description.
     */
    public Map<String, Address> findCommonAddressForAccount(String resellerId, String accountId) {
        TreeMap<String, Address> found = new TreeMap<>();
        for (AccountValue a : Store.accounts) {
            addCommon(found, a.address, resellerId, accountId);
            addCommon(found, a.billingAddress, resellerId, accountId);
        }
        for (TripValue t : Store.trips) {
            addCommon(found, t.pickupAddress, resellerId, accountId);
            addCommon(found, t.deliveryAddress, resellerId, accountId);
        }
        return found;
    }

    private static void addCommon(Map<String, Address> found, Address a, String resellerId, String accountId) {
        if (a != null && resellerId.equals(a.resellerId) && accountId.equals(a.accountId) && a.description != null && !a.description.isEmpty())
            found.put(a.description, a);
    }
}
