/*
 * Prints the report behind the table's selected row to standard error. It looks the report up
 * through the table's model, which must be a ReportTableModel for the cast to succeed.
 */
package com.id.client.actions;

import com.id.client.WindowManager;
import com.id.client.gui.table.ReportTableModel;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JTable;

public class ViewReportAction extends AbstractAction
{
	private WindowManager windowManager;
	private JTable table;

	public ViewReportAction( WindowManager wm, JTable table )
	{
		super( "View Report" );

		windowManager = wm;
		this.table = table;
	}

	public void actionPerformed( ActionEvent e )
	{
		System.err.println( "Viewing Report: " + ((ReportTableModel)table.getModel()).getReport( table.getSelectedRow() ) );
	}
}
