/*
 * JPA entity for the general_reports table, recording which reseller and optionally which account
 * a report belongs to, its type and the time span it covers. The constructors chain: the base one
 * stamps created into both ends of the range, the range variants then overwrite reportFrom and
 * reportTo, and the account variants add accountId afterwards. Report output is kept apart in
 * GeneralReportContent.
 */
package com.id.common.valueobjects;

import java.io.Serializable;
import java.sql.Timestamp;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "general_reports")

public class GeneralReport implements Serializable {
    @Id
    @GeneratedValue(strategy = GenerationType.TABLE)
    public long internalId;
    public String resellerId;
    public String accountId;

    /**
     * Values for reportType, stored as a plain int.
     */
    public static final int REPORT_TYPE_OUTSTANDING = 0;
    public static final int REPORT_TYPE_CASH_RECEIPTS = 1;
    public static final int REPORT_TYPE_ADJUSTMENTS = 2;
    public static final int REPORT_TYPE_POSTING_TOTALS = 3;
    public static final int REPORT_TYPE_INVOICE = 4;
    public static final int REPORT_TYPE_STATEMENT = 5;

    public int reportType;
    public Timestamp created;
    public Timestamp reportFrom;
    public Timestamp reportTo;

    public GeneralReport() {
    }

    /**
     * Without an explicit range, reportFrom and reportTo both equal created, so the report covers
     * a single instant.
     */
    public GeneralReport(String resellerId, int reportType, Timestamp created) {
        this.resellerId = resellerId;
        this.reportType = reportType;
        this.created = created;
        this.reportFrom = created;
        this.reportTo = created;
    }

    public GeneralReport(String resellerId, String accountId, int reportType, Timestamp created) {
        this(resellerId, reportType, created);
        this.accountId = accountId;
    }

    public GeneralReport(String resellerId, int reportType, Timestamp created, Timestamp reportFrom,
                         Timestamp reportTo) {
        this(resellerId, reportType, created);
        this.reportFrom = reportFrom;
        this.reportTo = reportTo;
    }

    public GeneralReport(String resellerId, String accountId, int reportType, Timestamp created,
                         Timestamp reportFrom, Timestamp reportTo) {
        this(resellerId, reportType, created, reportFrom, reportTo);
        this.accountId = accountId;
    }

    public String toString() {
        // Shows the reseller and the numeric type, e.g. "Report[For(R1), Type(4)]" for an invoice
        // report; accountId and dates are omitted.
        return "Report[" + "For(" + resellerId + "), Type(" + reportType + ")]";
    }
}
