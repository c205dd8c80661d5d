/*
 * Shows a caller-owned list of GeneralReport objects as a read-only four-column Swing table:
 * report kind, issue date and the period covered. addReport inserts or replaces one row and fires
 * a matching event. setReports changes the list without notifying, so update must be called
 * afterwards.
 */
package com.id.client.gui.table;

import com.id.client.ClientDefs;
import com.id.common.valueobjects.GeneralReport;

import java.util.List;

import javax.swing.SwingConstants;
import javax.swing.table.AbstractTableModel;

public class ReportTableModel extends AbstractTableModel {

	private List<GeneralReport> reports;
	private boolean valueIsAdjusting = false;
	
	/**
	 * No amounts appear, so unlike the invoice and payment models this one needs no number
	 * formatter.
	 */
	public static final TableColumnData[] columns = {
		new TableColumnData("Type",           50,	SwingConstants.RIGHT),
		new TableColumnData("Issued",         35,	SwingConstants.LEFT),
		new TableColumnData("From",			  35,	SwingConstants.RIGHT),
		new TableColumnData("To",			  35,	SwingConstants.RIGHT),			
	};

	public ReportTableModel (List _reports) {
		setReports (_reports);
	}

	public void setReports (List _reports) {
		this.reports = _reports;
	}

	/**
	 * List equality decides whether the report is new. The flag stays raised for the duration of
	 * the synchronous listener calls.
	 */
	public void addReport (GeneralReport report) {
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

	public GeneralReport getReport (int row) {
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
	 * Rows out of range return an empty string, while exceptions and columns beyond 3 return an
	 * empty GenericValue for the row.
	 */
	public Object getValueAt (int nRow, int nCol) {
		if (nRow < 0 || nRow >= getRowCount()) {
			return "";
		}
		GeneralReport report = reports.get(nRow);

		try {
			switch (nCol) {
				// Every inner case returns, so control never falls through to case 1; an
				// unrecognised type shows the issue date instead of a label.
				case 0: switch (report.reportType) {
							case GeneralReport.REPORT_TYPE_OUTSTANDING:		return "Outstanding";
							case GeneralReport.REPORT_TYPE_CASH_RECEIPTS:		return "Cash Receipts";
							case GeneralReport.REPORT_TYPE_ADJUSTMENTS:		return "Adjustments";
							case GeneralReport.REPORT_TYPE_POSTING_TOTALS:		return "Posting Totals";
							case GeneralReport.REPORT_TYPE_INVOICE:		return "Invoice";
							case GeneralReport.REPORT_TYPE_STATEMENT:		return "Statement";						
							default:	return ClientDefs.DAY_FMT.format(report.created);
						}
				case 1: return ClientDefs.DAY_FMT.format(report.created);
				case 2: return ClientDefs.DAY_FMT.format(report.reportFrom);
				case 3: return ClientDefs.DAY_FMT.format(report.reportTo);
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

	/**
	 * Needed after the list is replaced or edited outside addReport.
	 */
	public void update () {
		fireTableDataChanged();
	}
}
