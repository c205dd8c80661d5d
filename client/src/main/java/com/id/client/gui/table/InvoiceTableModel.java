/*
 * Shows a caller-owned list of Invoice objects as a read-only six-column Swing table: id, three
 * dates and two amounts. addReport inserts or replaces one row and fires the matching event.
 * setReports swaps the list without telling the view, so update must follow it.
 */
package com.id.client.gui.table;

import com.id.client.ClientDefs;
import com.id.common.valueobjects.Invoice;

import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;

import javax.swing.SwingConstants;
import javax.swing.table.AbstractTableModel;

public class InvoiceTableModel extends AbstractTableModel {

	private List<Invoice> reports;
	private boolean valueIsAdjusting = false;
	
	/**
	 * Static and shared by all instances; each constructor sets it to two fraction digits, so
	 * 1234.5 prints as 1,234.50.
	 */
	public static final NumberFormat nf = NumberFormat.getInstance(Locale.US);

	/**
	 * Index n here must match case n in getValueAt.
	 */
	public static final TableColumnData[] columns = {
		new TableColumnData("Invoice",		  50,	SwingConstants.RIGHT),
		new TableColumnData("Issued",         35,	SwingConstants.LEFT),
		new TableColumnData("From",			  35,	SwingConstants.RIGHT),
		new TableColumnData("To",			  35,	SwingConstants.RIGHT),	
		new TableColumnData("Amount",		  35,	SwingConstants.RIGHT),
		new TableColumnData("Outstanding",    35,	SwingConstants.RIGHT),			
	};

	public InvoiceTableModel (List _reports) {
		setReports (_reports);
		nf.setMinimumFractionDigits (2);
		nf.setMaximumFractionDigits (2);
	}

	public void setReports (List _reports) {
		this.reports = _reports;
	}

	/**
	 * indexOf, and so Invoice equality, decides between insert and replace; in a 3-row list a new
	 * invoice becomes row 3. Listeners run synchronously inside the fire call, so they see
	 * valueIsAdjusting as true.
	 */
	public void addReport (Invoice report) {
		valueIsAdjusting = true;
		int index = reports.indexOf(report);
		if (index == -1) { // not found, because an update would return an index >= 0
			reports.add(report);
			fireTableRowsInserted(reports.size() - 1, reports.size() - 1);
		} else {
			reports.set (index, report);
			fireTableRowsUpdated (index, index);
		}
		valueIsAdjusting = false;
	}

	public Invoice getReport (int row) {
		return reports.get(row);
	}
	
	public List getReports () {
		return reports;
	}

	public TableColumnData[] getColumnInfo() {
		return columns;
	}

	public int getRowCount() {
		return reports.size();
	}

	public int getColumnCount() {
		return columns.length;
	}

	public String getColumnName(int column) {
		return columns[column].title;
	}

	public boolean isCellEditable(int nRow, int nCol) {
		return false;
	}

	/**
	 * Out-of-range rows give an empty string. Unknown columns, or a thrown exception such as a
	 * null date, give an empty GenericValue for the row.
	 */
	public Object getValueAt (int nRow, int nCol) {
		if (nRow < 0 || nRow >= getRowCount()) {
			return "";
		}
		Invoice report = reports.get(nRow);

		try {
			switch (nCol) {
				case 0: return report.invoiceId;
				case 1: return ClientDefs.DAY_FMT.format(report.created);
				case 2: return ClientDefs.DAY_FMT.format(report.invoiceFrom);
				case 3: return ClientDefs.DAY_FMT.format(report.invoiceTo);
				case 4: return nf.format(report.amount);
				case 5: 
					return nf.format(report.outstanding);
			}
		} 
		catch (Exception ex) { 
			ex.printStackTrace();
		}
		return new GenericValue("", nRow);
	}

	public boolean getValueIsAdjusting () {
		return valueIsAdjusting;
	}
	
	public AbstractTableModel getModel () {
		return this;		
	}

	public void update () {
		fireTableDataChanged();
	}
}
