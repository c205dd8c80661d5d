package com.id.client.gui.table;

import com.id.client.ClientDefs;
import com.id.common.valueobjects.GeneralReport;

import java.util.List;

import javax.swing.table.AbstractTableModel;

public class ReportTableModel extends AbstractTableModel {

	private List<GeneralReport> reports;
	private boolean valueIsAdjusting = false;
	
	public static final TableColumnData[] columns = {
		new TableColumnData("Type",           50,	4),
		new TableColumnData("Issued",         35,	2),
		new TableColumnData("From",			  35,	4),
		new TableColumnData("To",			  35,	4),			
	};

	public ReportTableModel (List _reports) {
		setReports (_reports);
	}

	public void setReports (List _reports) {
		this.reports = _reports;
	}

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
		GeneralReport report = (GeneralReport) reports.get(row);
		return report;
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

	public Object getValueAt (int nRow, int nCol) {
		if (nRow < 0 || nRow >= getRowCount()) {
			return "";
		}
		GeneralReport report = (GeneralReport) reports.get(nRow);

		try {
			switch (nCol) {
				case 0: switch (report.reportType) {
							case 0:		return "Outstanding";
							case 1:		return "Cash Receipts";
							case 2:		return "Adjustments";
							case 3:		return "Posting Totals";
							case 4:		return "Invoice";
							case 5:		return "Statement";						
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

	public void update () {
		fireTableDataChanged();
	}
}
