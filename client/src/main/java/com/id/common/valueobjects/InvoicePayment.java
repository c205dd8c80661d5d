/*
 * JPA entity for the invoicing_payments table, recording money applied against an invoice, either
 * a received payment or an adjustment, with a reference, comment, time and amount. It points at
 * its invoice through invoiceId together with the reseller and account IDs rather than through a
 * mapped relation.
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
@Table(name = "invoicing_payments")
public class InvoicePayment implements Serializable {
    @Id
    @GeneratedValue(strategy = GenerationType.TABLE)
    public long internalId;

    public String resellerId;
    public String accountId;
    public long invoiceId;

    /**
     * Values for paymentType, stored as a plain int.
     */
    public static final int PAYMENT_TYPE_RECEIPT = 0;
    public static final int PAYMENT_TYPE_ADJUSTMENT = 1;

    /**
     * One of PAYMENT_TYPE_RECEIPT or PAYMENT_TYPE_ADJUSTMENT, shown as its number in toString.
     */
    public int paymentType;
    public Timestamp created;
    public String itemReference;
    public String comment;
    public double amount;

    public InvoicePayment() {
    }

    public InvoicePayment(String resellerId, String accountId, int paymentType, long invoiceId, String itemReference,
                          String comment, Timestamp created, double amount) {
        this.resellerId = resellerId;
        this.accountId = accountId;
        this.invoiceId = invoiceId;
        this.itemReference = itemReference;
        this.comment = comment;
        this.amount = amount;
        this.created = created;
        this.paymentType = paymentType;
    }

    public String toString() {
        return "Adjustment[" +
                "For(" + resellerId + " / " + accountId + " / " + invoiceId + "), " +
                "Type(" + paymentType  + "), " +
                "Ref(" + itemReference + "), " +
                "Comment(" + comment + "), " +
                "Amount(" + amount + ")";
    }
}
