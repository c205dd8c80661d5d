/*
 * Wraps an InvoicePanel in a scroll pane in a "Reporting" window and passes unscroll calls through
 * to that panel.
 */
package com.id.client.gui.windows;

import com.id.client.WindowManager;
import com.id.client.gui.account.InvoicePanel;

import javax.swing.JScrollPane;

/**
 * Reports, invoices, statements and payments, all on the InvoicePanel.
 */
public class ReportingWindow extends BasicWindow
{
    private InvoicePanel invoicePanel;

    public ReportingWindow(WindowManager wm)
    {
        super(wm, "Reporting");
        invoicePanel = new InvoicePanel(wm);
        // pack() runs after this add, so the window sizes itself to the scrolled panel.
        getContentPane().add(new JScrollPane(invoicePanel));
        pack();
    }

    public void unscroll()
    {
        invoicePanel.unscroll();
    }
}
