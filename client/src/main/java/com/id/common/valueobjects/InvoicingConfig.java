/*
 * Holds one reseller's invoice numbering settings as a JPA entity in table invoicing_config: the
 * starting invoice id, the current invoice id and the payment terms text, keyed by an internal id
 * from the table generator.
 */
package com.id.common.valueobjects;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "invoicing_config")
public class InvoicingConfig implements Serializable
{

	@Id @GeneratedValue(strategy = GenerationType.TABLE)
	public long internalId;

	public String resellerId;
	public long startInvoiceId;
	public long currentInvoiceId;
	public String terms;

	public InvoicingConfig()
	{
	}


	public InvoicingConfig(String resellerId, long startInvoiceId, long currentInvoiceId, String terms)
	{
		this.resellerId = resellerId;
		this.startInvoiceId = startInvoiceId;
		this.currentInvoiceId = currentInvoiceId;
		this.terms = terms;
	}

	/**
	 * Builds a one-line summary, e.g. reseller r1, start 100, current 105, terms 30 days gives
	 * InvoicingConfig[For(r1), Starting(100), Current(105), Terms(30 days).
	 */
	public String toString()
	{
		StringBuffer buff = new StringBuffer();
		buff.append("InvoicingConfig[For(");
		buff.append(resellerId + ")");
		buff.append(", Starting(");
		buff.append(startInvoiceId + ")");
		buff.append(", Current(");
		buff.append(currentInvoiceId + ")");
		buff.append(", Terms(");
		buff.append(terms + ")");
		return buff.toString();
	}

}
