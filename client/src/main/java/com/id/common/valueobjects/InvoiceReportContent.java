/*
 * Stores one invoice's rendered HTML as a JPA entity in table invoice_report_content, tagged with
 * the reseller id and invoice id it belongs to and keyed by an internal id from the table
 * generator. The HTML is a large object that loads eagerly with the row.
 */
package com.id.common.valueobjects;

import java.io.Serializable;

import javax.persistence.Basic;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Lob;
import javax.persistence.Table;

/**
 * A InvoiceReportContent is a class to store the html content with embeded css and styling.
 */
@Entity
@Table(name = "invoice_report_content")
public class InvoiceReportContent implements Serializable {

    @Id
    @GeneratedValue(strategy = GenerationType.TABLE)
    public long internalId;

    public String resellerId;
    public long invoiceId;

    @Lob
    @Basic(fetch = FetchType.EAGER)
    public String invoiceHtml;


    public InvoiceReportContent() {
    }


    /**
     * invoiceHtml stays null here, and internalId stays 0 until the provider assigns one.
     */
    public InvoiceReportContent(String resellerId, long invoiceId) {
        this.resellerId = resellerId;
        this.invoiceId = invoiceId;
    }


    @Override
    public String toString() {
        return "InvoiceReportContent[For(" + resellerId + " / " + invoiceId;

    }
}
