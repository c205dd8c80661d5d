/*
 * Declares the remote account contract: account lookup, creation, update and removal, reseller and
 * carrier queries, and invoice, payment and report operations. It holds no state and defines no
 * call order. Lookups come in parallel forms keyed by a numeric id, by reseller and account ids,
 * or by GenericPK, some with a loadDetails flag. The command-line trip tool makes a findAccount
 * call of the string-pair shape, passing the reseller id twice to read the reseller's own account.
 */
package com.id.server.remote;

import com.id.common.valueobjects.AccountValue;
import com.id.common.valueobjects.GeneralReport;
import com.id.common.valueobjects.GeneralReportContent;
import com.id.common.valueobjects.GenericPK;
import com.id.common.valueobjects.Invoice;
import com.id.common.valueobjects.InvoicePayment;
import com.id.common.valueobjects.InvoiceReportContent;

import java.sql.Date;
import java.util.List;
import java.util.Map;

/**
 * Java already makes an interface and its methods abstract, so these modifiers change nothing. Any
 * implementation must supply every method below.
 */
public abstract interface AccountManagerEJB
{
    /**
     * The findAccount overloads differ by key, either a numeric id or a reseller and account id
     * pair, and each has a variant with a loadDetails flag.
     */
    public abstract AccountValue findAccount(long id);

    public abstract AccountValue findAccount(long id, boolean loadDetails);

    public abstract AccountValue findAccount(String resellerId, String accountId);

    public abstract AccountValue findAccount(String resellerId, String accountId, boolean loadDetails);

    public abstract void removeAccount(AccountValue account);

    public abstract AccountValue addAccount(AccountValue account);

    public abstract AccountValue updateAccount(AccountValue account);

    public abstract void removeAllAccountsForReseller(String resellerId);

    /**
     * These four methods return raw List or Map types, so callers must cast each element or value
     * themselves.
     */
    public abstract List findAllAccountsForCarrier(String carrierId);

    public abstract List findAllResellers();

    public abstract Map findCommonAddressForAccount(String resellerId, String accountId);

    /**
     * The GenericPK forms parallel the string-keyed ones, taking one key object in place of
     * separate ids.
     */
    public abstract AccountValue getAccount(GenericPK pk);

    public abstract AccountValue getAccount(GenericPK pk, boolean loadDetails);

    public abstract void removeAccount(GenericPK pk);

    public abstract void removeAllAccounts(GenericPK pk);

    public abstract List findAllAccountsOld(GenericPK pk);

    public abstract Invoice findInvoiceForAccount(String resellerId, String accountId, long invoiceId);

    public abstract InvoiceReportContent findInvoiceReportForAccount(String resellerId, long invoiceId);

    public abstract String findInvoiceReportContent(String resellerId, long invoiceId);

    public abstract GeneralReportContent findGeneralReport(String resellerId, long reportId);

    public abstract List<GeneralReport> findGeneralReportsForAccount(String resellerId, String accountId, int reportType);

    public abstract List<GeneralReport> findGeneralReports(String resellerId, int reportType);

    public abstract List<Invoice> findInvoicesForAccount(String resellerId, String accountId);

    /**
     * Period queries take java.sql.Date bounds, the SQL DATE type, rather than timestamps.
     */
    public abstract List<Invoice> findInvoicesForAccountForPeriod(String resellerId, String accountId, Date startDate, Date endDate);

    public abstract List<Invoice> findInvoicesForPeriod(String resellerId, Date startDate, Date endDate);

    public abstract List<Invoice> findInvoicesOutstandingForAccountBefore(String resellerId, String accountId, Date date);

    public abstract List<InvoicePayment> findPaymentsForAccount(String resellerId, String accountId);

    public abstract List<InvoicePayment> findPaymentsForAccountForPeriod(String resellerId, String accountId, Date startDate, Date endDate);

    public abstract List<InvoicePayment> findPaymentsForAccountForInvoice(String resellerId, String accountId, long invoiceId);

    public abstract List<InvoicePayment> findPaymentsForPeriod(String resellerId, int paymentType, Date startDate, Date endDate);

    public abstract void addPayment(InvoicePayment payment);

    public abstract void addInvoice(Invoice invoice);

    /**
     * Takes and returns Object, so the caller must cast the result back to the entity type it
     * passed.
     */
    public abstract Object generalPersist(Object entity);

    public abstract List<AccountValue> findAllOutstandingAccountsForCarrier(String carrierId);

    public abstract AccountValue calculateOutstandingForAccount(String resellerId, String accountId);

    /**
     * Single-account and bulk invoice creation share the period bounds and persist flag. The bulk
     * form drops the account id and adds an int mode.
     */
    public abstract Invoice createInvoiceForAccountForPeriod(String resellerId, String accountId, Date startDate, Date endDate, boolean persist);

    public abstract void createInvoiceReport(String resellerId, String accountId, long invoiceId);

    public abstract List<Invoice> createBulkInvoicesForAccountForPeriod(String resellerId, Date startDate, Date endDate, int mode, boolean persist);
}
