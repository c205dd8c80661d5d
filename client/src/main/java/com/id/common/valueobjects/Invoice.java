/*
 * JPA entity for the invoices table, recording an invoice's number, amounts and taxes, billed
 * period and the balance still owed. Besides the generated internalId it carries its own
 * invoiceId, which with the reseller and account IDs appears in toString.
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
@Table(name = "invoices")
public class Invoice implements Serializable {
    @Id
    @GeneratedValue(strategy = GenerationType.TABLE)
    public long internalId;
    public String resellerId;
    public String accountId;
    public long invoiceId;
    public double amount;
    public double amountBeforeTax;
    public Timestamp created;
    public Timestamp invoiceFrom;
    public Timestamp invoiceTo;
    public double outstanding;
    public double taxes;

    public Invoice() {
    }

    /**
     * Sets outstanding equal to amount, so a new invoice starts fully unpaid: an amount of 250.0
     * gives an outstanding balance of 250.0.
     */
    public Invoice(String resellerId, String accountId, long invoiceId, double amount,
                   double amountBeforeTax, Timestamp created, Timestamp invoiceFrom, Timestamp invoiceTo) {
        this.resellerId = resellerId;
        this.accountId = accountId;
        this.invoiceId = invoiceId;
        this.amount = amount;
        this.created = created;
        this.invoiceFrom = invoiceFrom;
        this.invoiceTo = invoiceTo;
        this.outstanding = amount;
    }

    public String toString() {
        return "Invoice[" +
                "For(" + resellerId + " / " + accountId + " / " + invoiceId + "), " +
                "Amount(" + amount + "), " +
                "Outstanding(" + outstanding + ")";
    }
}
