/*
 * Builds the account and billing panel: a scrolling stack of collapsible task panes for general
 * reports, per-account invoices, bulk invoices, per-account statements, and posting payments or
 * adjustments. Each pane builder creates its controls and then attaches anonymous listeners that
 * call the account manager reached through the WindowManager. Creating a report follows one
 * pattern: persist a record to get its id, fetch the matching server page, then store that page's
 * HTML. Tables are refreshed by re-selecting the pane's combo, whose action listener reloads the
 * rows. Viewing opens a server page in the browser, with the signed-in user's id and password sent
 * as query parameters.
 */
package com.id.client.gui.account;

import com.id.client.ClientDefs;
import com.id.client.WindowManager;
import com.id.client.gui.table.InvoiceTableModel;
import com.id.client.gui.table.PaymentTableModel;
import com.id.client.gui.table.ReportTableModel;
import com.id.common.CommonDefs;
import com.id.common.valueobjects.AccountValue;
import com.id.common.valueobjects.GeneralReport;
import com.id.common.valueobjects.GeneralReportContent;
import com.id.common.valueobjects.Invoice;
import com.id.common.valueobjects.InvoicePayment;
import com.welnedor.util.NetUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.jdesktop.swingx.JXTaskPane;
import org.jdesktop.swingx.JXTaskPaneContainer;
import org.jdesktop.swingx.calendar.DateSpan;
import org.jdesktop.swingx.JXMonthView;
import org.jdesktop.swingx.plaf.LookAndFeelAddons;
import org.jdesktop.swingx.plaf.macosx.MacOSXLookAndFeelAddons;

/**
 * Holds the WindowManager that every server call goes through, and the list of task panes that
 * unscroll collapses.
 */
public class InvoicePanel extends JPanel {
    /**
     * Source of the resource and account managers used by every listener; the account combos are
     * filled from it only when it is non-null.
     */
    WindowManager wm;
    /**
     * Filled once by init in display order; only panes in this list are collapsed by unscroll.
     */
    ArrayList<JXTaskPane> panes = new ArrayList<JXTaskPane>();
    /**
     * Any exception from init is printed and swallowed, so a failure in any pane builder leaves
     * the panel without its scroll view.
     */
    public InvoicePanel(WindowManager wm) {
        this.wm = wm;
        try{
            init();
        }catch(Exception ex){
            ex.printStackTrace();
        }
    }
    public void init() throws Exception{
        // Both look-and-feel settings run before any JXTaskPane is created, because the addon set
        // here supplies the UI delegates of the panes built below.
        UIManager.put("win.xpstyle.name", null);
        LookAndFeelAddons.setAddon(MacOSXLookAndFeelAddons.class);
        // The container stacks panes vertically in the order they are added, so this order is the
        // on-screen order from top to bottom.
        panes.add(createGeneralReportsPane());
        panes.add(createInvoiceAccountPane());
        panes.add(createInvoiceBulkPane());
        panes.add(createStatementAccountPane());
        panes.add(createPostingPane());
        JXTaskPaneContainer taskPane = new JXTaskPaneContainer();
        for(JXTaskPane pane : panes){
            taskPane.add(pane);
        }
        JScrollPane scroll = new JScrollPane(taskPane);
        scroll.setBorder(null);
        // Keeping the vertical scroll bar always visible stops the content width from changing as
        // panes expand or collapse.
        scroll.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
        setLayout(new BorderLayout());
        add(BorderLayout.CENTER, scroll);
        this.setBorder(null);
    }
    /**
     * Collapses every registered pane; the controls and table rows inside them are kept.
     */
    public void unscroll(){
        for(JXTaskPane pane : panes){
            pane.setExpanded(false);
        }
    }
    /**
     * Each table factory starts with an empty model, and listeners later swap in rows through the
     * model's setReports and update. The preferred viewport is one pixel wide and five rows tall,
     * so with the default 16-pixel row height the scroll pane asks for 80 pixels and the layout
     * decides the width.
     */
    private JTable createReportTable(int reportType){
        JTable previous = new JTable(new ReportTableModel(new ArrayList<GeneralReport>()));
        previous.setAutoCreateColumnsFromModel(true);
        previous.setPreferredScrollableViewportSize(new Dimension(1, 5 * previous.getRowHeight()));
        previous.setBorder(null);
        return previous;
    }
    /**
     * Same setup as the report table, for invoice rows.
     */
    private JTable createInvoiceTable(){
        JTable previous = new JTable(new InvoiceTableModel(new ArrayList<Invoice>()));
        previous.setAutoCreateColumnsFromModel(true);
        previous.setPreferredScrollableViewportSize(new Dimension(1, 5 * previous.getRowHeight()));
        previous.setBorder(null);
        return previous;
    }
    /**
     * Same setup, for payment rows; the posting pane uses it to show the payments of the selected
     * invoice.
     */
    private JTable createPaymentTable(){
        JTable previous = new JTable(new PaymentTableModel(new ArrayList<InvoicePayment>()));
        previous.setAutoCreateColumnsFromModel(true);
        previous.setPreferredScrollableViewportSize(new Dimension(1, 5 * previous.getRowHeight()));
        previous.setBorder(null);
        return previous;
    }
    /**
     * Single-interval selection lets the user drag one date range. Every create handler reads the
     * start from getSelectedDateSpan and the end from the last date in getSelection.
     */
    private JXMonthView createMonthView(){
        JXMonthView monthView = new JXMonthView();
        monthView.setFirstDayOfWeek(Calendar.SUNDAY);
        monthView.setSelectionMode(JXMonthView.SelectionMode.SINGLE_INTERVAL_SELECTION);
        monthView.setTodayBackground(Color.BLUE);
        monthView.setAntialiased(true);
        monthView.setTraversable(true);
        return monthView;
    }
    /**
     * Builds the general report pane: a type combo, a date range, a create button, a table of
     * earlier reports of the chosen type, and a view button.
     */
    private JXTaskPane createGeneralReportsPane(){
        JXTaskPane pane = new JXTaskPane();
        pane.setTitle("General Reports");
        pane.setToolTipText(pane.getTitle());
        pane.setScrollOnExpand(true);
        pane.setExpanded(true);
        // options
        JPanel panel = new JPanel();
        panel.add(new JLabel("Report Type     "));
        // The selected index itself becomes the report type, both for the lookup in the combo
        // listener and for the GeneralReport built on create, so the entry order ties each label
        // to a type code.
        final JComboBox typeCombo = new JComboBox(new String[]{"Outstanding Customers", "Cash Receipts", "Adjustments", "Posting Totals"});
        panel.add(typeCombo);
        pane.add(panel);
        // calendar
        final JXMonthView monthView = createMonthView();
        // Defaults the range to the last five days ending now; the 5L keeps the multiplication in
        // long arithmetic.
        monthView.setSelectedDateSpan(new DateSpan(new Date(System.currentTimeMillis() - 5L * CommonDefs.ONE_DAY), new Date()));
        pane.add(monthView);
        // button
        final JButton createReport = new JButton("Create Report");
        pane.add(createReport);
        // table
        final JTable previous = createReportTable(0);
        pane.add(new JScrollPane(previous));
        // view
        final JButton viewButton = new JButton("View Report");
        pane.add(viewButton);
        // listeners
        viewButton.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e) {
                // Nothing happens unless a row is selected.
                if(previous.getSelectedRow() < 0) return;
                GeneralReport report = ((ReportTableModel)previous.getModel()).getReport(previous.getSelectedRow());
                // The reseller comes from the report row, while the user id and password come from
                // the signed-in user.
                String url = "http://" + ClientDefs.PROVIDER_URL + ":8080/ids/test/" + "test_view_general_report.jsp" +
                        "?reseller=" + report.resellerId +
                        "&user=" + ClientDefs.USER.getUserId() +
                        "&pass=" + ClientDefs.USER.getUserPass() +
                        "&id=" + report.internalId;
                NetUtils.displayURL(url);
            }
        });
        typeCombo.addActionListener(new ActionListener(){
            // Each type change replaces the table rows with the reseller's reports of that type
            // and repaints them.
            public void actionPerformed(ActionEvent e) {
                ((ReportTableModel)previous.getModel()).setReports(wm.getResourceManager().getAccountManager().findGeneralReports(ClientDefs.USER.getResellerId(), typeCombo.getSelectedIndex()));
                ((ReportTableModel)previous.getModel()).update();
            }
        });
        createReport.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e) {
                // The report record is persisted first so that internalId is assigned, because
                // both the report page and the content row need it. The created time is now, and
                // the period runs from the span start to the last selected day.
                GeneralReport report = new GeneralReport(ClientDefs.USER.getResellerId(), typeCombo.getSelectedIndex(), 
                        new Timestamp(System.currentTimeMillis()),
                        new Timestamp(monthView.getSelectedDateSpan().getStart()),
                        new Timestamp(monthView.getSelection().last().getTime()));
                // generalPersist returns the stored object, which is cast back to read its
                // assigned id.
                report = (GeneralReport)wm.getResourceManager().getAccountManager().generalPersist(report);
                // The content starts with empty HTML and is keyed by the new report id; the report
                // page fills it below.
                GeneralReportContent reportContent = new GeneralReportContent(report.internalId, ClientDefs.USER.getResellerId(), "");
                try{
                    // Cash receipts and adjustments share one page and differ only in the
                    // reportType parameter. A type that matches no case leaves the HTML empty, but
                    // the content is still persisted.
                    switch(report.reportType){
                        case GeneralReport.REPORT_TYPE_OUTSTANDING:
                            reportContent.reportHtml = NetUtils.getPage(buildReportUrl("test_outstanding", report.internalId, report.reportType, report.reportFrom, report.reportTo, ""));
                            break;
                        case GeneralReport.REPORT_TYPE_CASH_RECEIPTS:
                        case GeneralReport.REPORT_TYPE_ADJUSTMENTS:
                            reportContent.reportHtml = NetUtils.getPage(buildReportUrl("test_cash_receipts", report.internalId, report.reportType, report.reportFrom, report.reportTo, ""));
                            break;
                        case GeneralReport.REPORT_TYPE_POSTING_TOTALS:
                            reportContent.reportHtml = NetUtils.getPage(buildReportUrl("test_posting_totals", report.internalId, report.reportType, report.reportFrom, report.reportTo, ""));
                            break;
                    }
                    
                }catch(Exception ex){
                    // When the page cannot be fetched, the user sees an error and the handler
                    // returns before the content is persisted; the report record saved above
                    // remains.
                    ex.printStackTrace();
                    wm.showErrorMessage("Create report failed: the report page could not be loaded");
                    return;
                }
                wm.getResourceManager().getAccountManager().generalPersist(reportContent);
                // Re-selecting the type fires the combo's action listener even when the index is
                // unchanged. That reloads the table with the new report before row 0 is selected.
                typeCombo.setSelectedIndex(report.reportType);
                previous.setRowSelectionInterval(0, 0);
            }
        });
        // Setting the index after the listeners are attached loads the table for the first type.
        typeCombo.setSelectedIndex(0);
        return pane;
    }
    /**
     * Builds a report page URL from the page name plus .jsp, the report's parameters and dates
     * formatted with DAY_FMT. For example, page test_statement with id 42 and account A1 gives
     * .../ids/test/test_statement.jsp?reseller=...&account=A1&id=42&reportType=...&user=...&pass=...&startDate=...&endDate=....
     * Callers without an account pass an empty string, leaving account= empty. Values are appended
     * exactly as given.
     */
    private String buildReportUrl(String report, long id, int reportType, Timestamp start, Timestamp end, String accountId){
            return  "http://" + ClientDefs.PROVIDER_URL + ":8080/ids/test/" + report + ".jsp?" +
                                            "reseller=" + ClientDefs.USER.getResellerId() +
                                            "&account=" + accountId +
                                            "&id=" + id +
                                            "&reportType=" + reportType +
                                            "&user=" + ClientDefs.USER.getUserId() +
                                            "&pass=" + ClientDefs.USER.getUserPass() +
                                            "&startDate=" + ClientDefs.DAY_FMT.format(start) +
                                            "&endDate=" + ClientDefs.DAY_FMT.format(end);
    }
    /**
     * Builds the per-account invoicing pane: pick an account and a range, create an invoice and
     * its report, then list and view the account's invoices.
     */
    private JXTaskPane createInvoiceAccountPane(){
        JXTaskPane pane = new JXTaskPane();
        pane.setTitle("Invoicing: Account");
        pane.setToolTipText(pane.getTitle());
        pane.setScrollOnExpand(true);
        pane.setExpanded(true);
        // options
        JPanel panel = new JPanel();
        panel.add(new JLabel("Account     "));
        final JComboBox accountsCombo = new JComboBox();
        // Because the combo is editable, its selection can be typed text instead of an
        // AccountValue; every handler goes through selectedAccount, which turns that text into
        // null.
        accountsCombo.setEditable(true);
        // Without a window manager the combo stays empty, and the only sign of it is a message on
        // standard error.
        if(wm != null)
            accountsCombo.setModel(new DefaultComboBoxModel(new Vector<AccountValue>(wm.getResourceManager().getAccounts())));
        else
            System.err.println("WM null");
        panel.add(accountsCombo);
        pane.add(panel);
        // calendar
        final JXMonthView monthView = createMonthView();
        monthView.setSelectedDateSpan(new DateSpan(new Date(System.currentTimeMillis() - 5L * CommonDefs.ONE_DAY), new Date()));
        pane.add(monthView);
        // button
        final JButton createButton = new JButton("Create Report");
        pane.add(createButton);
        // table
        final JTable previous = createInvoiceTable();
        pane.add(new JScrollPane(previous));
        // listeners
        createButton.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e) {
                AccountValue account = selectedAccount(accountsCombo);
                if(account == null) return;
                try{
                    // Creates the invoice for the selected period, then requests its report using
                    // the ids of the returned invoice.
                    Invoice invoice = wm.getResourceManager().getAccountManager().createInvoiceForAccountForPeriod(
                                    ClientDefs.USER.getResellerId(),
                                    account.getAccountId(),
                                    new java.sql.Date(monthView.getSelectedDateSpan().getStart()),
                                    new java.sql.Date(monthView.getSelection().last().getTime()),
                                    true);
                    wm.getResourceManager().getAccountManager().createInvoiceReport(invoice.resellerId, invoice.accountId, invoice.invoiceId);
                }catch(Exception ex){
                    // Failures here are only printed, and the handler still goes on to refresh the
                    // table below.
                    ex.printStackTrace();
                }
                // Re-selecting the same account fires the combo listener, which reloads this
                // account's invoices before row 0 is selected.
                accountsCombo.setSelectedItem(account);
                previous.setRowSelectionInterval(0, 0);
            }
        });
        final JButton viewButton = new JButton("View Report");
        viewButton.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e) {
                if(previous.getSelectedRow() < 0) return;
                Invoice invoice = ((InvoiceTableModel)previous.getModel()).getReport(previous.getSelectedRow());
                // Opens the selected invoice's view page, with reseller, account and id taken from
                // the row and the credentials from the signed-in user.
                String url = "http://" + ClientDefs.PROVIDER_URL + ":8080/ids/test" + "/test_view_invoice.jsp" +
                            "?reseller=" + invoice.resellerId +
                            "&account=" + invoice.accountId +
                            "&user=" + ClientDefs.USER.getUserId() +
                            "&pass=" + ClientDefs.USER.getUserPass() +
                            "&id=" + invoice.invoiceId;
                NetUtils.displayURL(url);
            }
        });
        pane.add(viewButton);
        accountsCombo.addActionListener(new ActionListener(){
            // Loads the chosen account's invoices into the table; typed text that is not an
            // account leaves the table as it was.
            public void actionPerformed(ActionEvent e) {
                AccountValue account = selectedAccount(accountsCombo);
                if(account == null) return;
                ((InvoiceTableModel)previous.getModel()).setReports(wm.getResourceManager().getAccountManager().findInvoicesForAccount(ClientDefs.USER.getResellerId(), account.getAccountId()));
                ((InvoiceTableModel)previous.getModel()).update();
            }
        });
        // The guard is needed because setSelectedIndex(0) on an empty combo throws
        // IllegalArgumentException. When it runs, it fires the listener above and fills the table.
        if(accountsCombo.getItemCount() > 0)
            accountsCombo.setSelectedIndex(0);
        return pane;
    }
    /**
     * Builds the bulk invoicing pane: a billing type, an activity filter and a date range. Create
     * makes invoices for matching accounts and opens one page that lists them all.
     */
    private JXTaskPane createInvoiceBulkPane(){
        JXTaskPane pane = new JXTaskPane();
        pane.setTitle("Invoicing: Bulk");
        pane.setToolTipText(pane.getTitle());
        pane.setScrollOnExpand(true);
        pane.setExpanded(true);
        JPanel panel = new JPanel();
        // combo
        final JComboBox periodCombo = new JComboBox(new String[]{"Daily", "Weekly", "Bi-Weekly", "Monthly"});
        panel.add(new JLabel("Billing Type     "));
        panel.add(periodCombo);
        pane.add(panel);
        // check
        final JCheckBox check = new JCheckBox("Only accounts with activity", false);
        check.setHorizontalTextPosition(JCheckBox.LEADING);
        check.setHorizontalAlignment(JLabel.CENTER);
        pane.add(check);
        // calendar
        final JXMonthView monthView = createMonthView();
        monthView.setSelectedDateSpan(new DateSpan(new Date(System.currentTimeMillis() - 5L * CommonDefs.ONE_DAY), new Date()));
        pane.add(monthView);
        // create
        final JButton createButton = new JButton("Create Report");
        createButton.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e) {
                // This is the base URL; each created invoice then adds its own id parameter, so
                // invoices 7 and 9 give ...&pass=...&id=7&id=9.
                String url = "http://" + ClientDefs.PROVIDER_URL + ":8080/ids/test" + "/test_invoice_all.jsp?" +
                        "&reseller=" + ClientDefs.USER.getResellerId() +
                        "&user=" + ClientDefs.USER.getUserId() +
                        "&pass=" + ClientDefs.USER.getUserPass();
                // The server creates the invoices for the range, billing type and activity flag,
                // and a report is requested for each one before the combined page opens. If no
                // invoices come back, the page opens with no id parameters.
                List<Invoice> invoices = wm.getResourceManager().getAccountManager().createBulkInvoicesForAccountForPeriod(ClientDefs.USER.getResellerId(), 
                        new java.sql.Date(monthView.getSelectedDateSpan().getStart()), new java.sql.Date(monthView.getSelection().last().getTime()), 
                        periodCombo.getSelectedIndex(), check.isSelected());
                StringBuffer buff = new StringBuffer(url);
                for(Invoice invoice : invoices){
                    wm.getResourceManager().getAccountManager().createInvoiceReport(invoice.resellerId, invoice.accountId, invoice.invoiceId);
                    buff.append("&id=" + invoice.invoiceId);
                }
                // the password is masked in the logged URL
                System.out.println("Loading report at URL: " + buff.toString().replace("&pass=" + ClientDefs.USER.getUserPass(), "&pass=****"));
                NetUtils.displayURL(buff.toString());
            }
        });
        pane.add(createButton);
        return pane;
    }
    /**
     * Builds the per-account statement pane. It works like the general reports pane, but each
     * report is a statement tied to the selected account, and the table lists only that account's
     * statements.
     */
    private JXTaskPane createStatementAccountPane(){
        JXTaskPane pane = new JXTaskPane();
        pane.setTitle("Statements: Account");
        pane.setToolTipText(pane.getTitle());
        pane.setScrollOnExpand(true);
        pane.setExpanded(true);
        JPanel panel = new JPanel();
        panel.add(new JLabel("Account     "));
        final JComboBox accountsCombo = new JComboBox();
        accountsCombo.setEditable(true);
        if(wm != null)
            accountsCombo.setModel(new DefaultComboBoxModel(new Vector<AccountValue>(wm.getResourceManager().getAccounts())));
        else
            System.err.println("WM null");
        panel.add(accountsCombo);
        pane.add(panel);
        final JXMonthView monthView = createMonthView();
        monthView.setSelectedDateSpan(new DateSpan(new Date(System.currentTimeMillis() - 5L * CommonDefs.ONE_DAY), new Date()));
        pane.add(monthView);
        final JButton createButton = new JButton("Create Report");
        pane.add(createButton);
        final JTable previous = createReportTable(GeneralReport.REPORT_TYPE_STATEMENT);
        pane.add(new JScrollPane(previous));
        // listeners
        createButton.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e) {
                AccountValue account = selectedAccount(accountsCombo);
                if(account == null) return;
                // This constructor takes the account id. The type is fixed to statement, and the
                // period runs from the span start to the last selected day.
                GeneralReport report = new GeneralReport(ClientDefs.USER.getResellerId(), 
                        account.getAccountId(), 
                        GeneralReport.REPORT_TYPE_STATEMENT,
                        new Timestamp(System.currentTimeMillis()),
                        new Timestamp(monthView.getSelectedDateSpan().getStart()),
                        new Timestamp(monthView.getSelection().last().getTime()));
                // Persisted before the page fetch so the internalId exists for the URL and the
                // content row.
                report = (GeneralReport)wm.getResourceManager().getAccountManager().generalPersist(report);
                GeneralReportContent reportContent = new GeneralReportContent(report.internalId, ClientDefs.USER.getResellerId(), "");
                try{
                    // Unlike the general reports, the statement page receives the account id.
                    reportContent.reportHtml = NetUtils.getPage(buildReportUrl("test_statement", 
                            report.internalId, report.reportType, report.reportFrom, report.reportTo, 
                            report.accountId));
                }catch(Exception ex){
                    ex.printStackTrace();
                    // If the page fetch fails, the handler stops before the content is persisted.
                    wm.showErrorMessage("Create report failed: the report page could not be loaded");
                    return;
                }
                wm.getResourceManager().getAccountManager().generalPersist(reportContent);
                // Re-selecting the account fires its listener, which reloads the statements so row
                // 0 can be selected.
                accountsCombo.setSelectedItem(account);
                previous.setRowSelectionInterval(0, 0);
            }
        });
        final JButton viewButton = new JButton("View Report");
        viewButton.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e) {
                if(previous.getSelectedRow() < 0) return;
                GeneralReport report = ((ReportTableModel)previous.getModel()).getReport(previous.getSelectedRow());
                String url = "http://" + ClientDefs.PROVIDER_URL + ":8080/ids/test/" + "test_view_general_report.jsp" +
                        "?reseller=" + report.resellerId +
                        "&user=" + ClientDefs.USER.getUserId() +
                        "&pass=" + ClientDefs.USER.getUserPass() +
                        "&id=" + report.internalId;
                NetUtils.displayURL(url);
            }
        });
        pane.add(viewButton);
        accountsCombo.addActionListener(new ActionListener(){
            // Lists only the statement reports of the chosen account.
            public void actionPerformed(ActionEvent e) {
                AccountValue account = selectedAccount(accountsCombo);
                if(account == null) return;
                ((ReportTableModel)previous.getModel()).setReports(wm.getResourceManager().getAccountManager().findGeneralReportsForAccount(ClientDefs.USER.getResellerId(), account.getAccountId(), GeneralReport.REPORT_TYPE_STATEMENT));
                ((ReportTableModel)previous.getModel()).update();
            }
        });
        if(accountsCombo.getItemCount() > 0)
            accountsCombo.setSelectedIndex(0);
        return pane;
    }
    /**
     * Lays out bulk statement options: an activity checkbox, a minimum outstanding amount starting
     * at 0.00, a five-day date range and a Create Report button.
     */
    private JXTaskPane createStatementBulkPane(){
        JXTaskPane pane = new JXTaskPane();
        pane.setTitle("Statements: Bulk");
        pane.setToolTipText(pane.getTitle());
        pane.setScrollOnExpand(true);
        pane.setExpanded(true);
        final JCheckBox check = new JCheckBox("Only accounts with activity", false);
        check.setHorizontalTextPosition(JCheckBox.LEADING);
        check.setHorizontalAlignment(JLabel.CENTER);
        pane.add(check);
        JPanel panel = new JPanel();
        panel.add(new JLabel("Minimum outstanding value   $"));
        JTextField amountText = new JTextField("0.00", 7);
        panel.add(amountText);
        pane.add(panel);
        final JXMonthView monthView = createMonthView();
        monthView.setSelectedDateSpan(new DateSpan(new Date(System.currentTimeMillis() - 5L * CommonDefs.ONE_DAY), new Date()));
        pane.add(monthView);
        pane.add(new JButton("Create Report"));
        return pane;
    }
    /**
     * Builds the posting pane, which records a cash receipt or an adjustment against one invoice
     * of an account. One table shows the account's invoices and a second shows the selected
     * invoice's payments.
     */
    private JXTaskPane createPostingPane(){
        JXTaskPane pane = new JXTaskPane();
        pane.setTitle("Posting and Adjustments");
        pane.setToolTipText(pane.getTitle());
        pane.setScrollOnExpand(true);
        pane.setExpanded(true);
        JPanel panel = new JPanel();
        final JComboBox accountsCombo = new JComboBox();
        accountsCombo.setEditable(true);
        if(wm != null)
            accountsCombo.setModel(new DefaultComboBoxModel(new Vector<AccountValue>(wm.getResourceManager().getAccounts())));
        else
            System.err.println("WM null");
        // Each field goes into a two-column row from createLabeledRow, so labels and fields line
        // up from row to row.
        pane.add(createLabeledRow(new JLabel("Account"), accountsCombo));
        // The selected index is stored as the payment type, and the add handler compares it with
        // PAYMENT_TYPE_RECEIPT.
        final JComboBox paymentCombo = new JComboBox(new String[]{"Cash Receipt", "Adjustment"});
        pane.add(createLabeledRow(new JLabel("Payment Type"), paymentCombo));
        final JTextField invoiceIdField = new JTextField(8);
        pane.add(createLabeledRow(new JLabel("Invoice Id"), invoiceIdField));
        final JTextField amountField = new JTextField(8);
        pane.add(createLabeledRow(new JLabel("Amount $"), amountField));
        final JTextField commentField = new JTextField(20);
        pane.add(createLabeledRow(new JLabel("Comment"), commentField));
        JButton addButton = new JButton("Add");
        panel = new JPanel();
        panel.add(addButton);
        pane.add(panel);
        final JTable previous = createInvoiceTable();
        pane.add(new JScrollPane(previous));
        final JButton viewButton = new JButton("View Report");
        pane.add(viewButton);
        final JTable payments = createPaymentTable();
        pane.add(new JScrollPane(payments));
        // listeners
        addButton.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e) {
                AccountValue account = selectedAccount(accountsCombo);
                String id = invoiceIdField.getText();
                String amount = amountField.getText();
                // Returns silently when no account is chosen or the invoice id or amount is blank.
                // Non-numeric text makes parseLong or parseDouble throw NumberFormatException out
                // of the handler before anything is saved.
                if(account == null || id.equals("") || amount.equals("")) return;
                // The invoice is looked up within this reseller and account; a null result ends
                // the handler without saving.
                Invoice invoice = wm.getResourceManager().getAccountManager().findInvoiceForAccount(ClientDefs.USER.getResellerId(), account.getAccountId(), Long.parseLong(id));
                if(invoice == null) return;
                
                // The payment records the account, type, invoice id, an empty string, the comment,
                // the current time and the parsed amount.
                InvoicePayment payment = new InvoicePayment(ClientDefs.USER.getResellerId(), account.getAccountId(), paymentCombo.getSelectedIndex(),
                invoice.invoiceId, "", commentField.getText(), new Timestamp(System.currentTimeMillis()), Double.parseDouble(amount));
                // PAYMENT_TYPE_RECEIPT is a cash receipt, anything else an adjustment
                if(payment.paymentType == InvoicePayment.PAYMENT_TYPE_RECEIPT){
                    account.lastPaymentDate = payment.created;
                    invoice.outstanding -= payment.amount;
                }else{
                    invoice.outstanding += payment.amount;
                }
                // Saves the payment, the invoice and the account in that order, then has the
                // server recalculate the account's outstanding total.
                wm.getResourceManager().getAccountManager().addPayment(payment);
                wm.getResourceManager().getAccountManager().addInvoice(invoice);
                wm.getResourceManager().getAccountManager().updateAccount(account);
                wm.getResourceManager().getAccountManager().calculateOutstandingForAccount(ClientDefs.USER.getResellerId(), account.getAccountId());
                ((PaymentTableModel)payments.getModel()).setReports(wm.getResourceManager().getAccountManager().findPaymentsForAccountForInvoice(ClientDefs.USER.getResellerId(), account.getAccountId(), payment.invoiceId));
                ((PaymentTableModel)payments.getModel()).update();
                
                // Re-selecting the account fires its listener, which clears the form, reloads the
                // invoices and selects the first one, so the payments table ends up showing that
                // invoice's payments.
                accountsCombo.setSelectedItem(account);
            }
        });
        viewButton.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e) {
                if(previous.getSelectedRow() < 0) return;
                Invoice invoice = ((InvoiceTableModel)previous.getModel()).getReport(previous.getSelectedRow());
                String url = "http://" + ClientDefs.PROVIDER_URL + ":8080/ids/test" + "/test_view_invoice.jsp" +
                            "?reseller=" + invoice.resellerId +
                            "&account=" + invoice.accountId +
                            "&user=" + ClientDefs.USER.getUserId() +
                            "&pass=" + ClientDefs.USER.getUserPass() +
                            "&id=" + invoice.invoiceId;
                NetUtils.displayURL(url);
            }
        });
        accountsCombo.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e) {
                // Changing account resets the form first, so values typed for the previous account
                // are not carried over.
                paymentCombo.setSelectedIndex(0);
                invoiceIdField.setText("");
                commentField.setText("");
                amountField.setText("");
                
                AccountValue account = selectedAccount(accountsCombo);
                if(account == null) return;
                ((InvoiceTableModel)previous.getModel()).setReports(wm.getResourceManager().getAccountManager().findInvoicesForAccount(ClientDefs.USER.getResellerId(), account.getAccountId()));
                ((InvoiceTableModel)previous.getModel()).update();
                // Selecting row 0 fires the selection listener, which loads that invoice's
                // payments. With no invoices no such event comes, so the payments table is emptied
                // here instead.
                if(((InvoiceTableModel)previous.getModel()).getRowCount() > 0)
                    previous.setRowSelectionInterval(0, 0);
                else{
                    ((PaymentTableModel)payments.getModel()).setReports(new ArrayList<InvoicePayment>());
                    ((PaymentTableModel)payments.getModel()).update();
                }
            }
        });
        previous.getSelectionModel().addListSelectionListener(new ListSelectionListener(){
            public void valueChanged(ListSelectionEvent e) {
                // Skips events fired while the selection is still changing, and events that leave
                // nothing selected.
                if(e.getValueIsAdjusting() || previous.getSelectedRow() < 0) return;
                Invoice invoice = ((InvoiceTableModel)previous.getModel()).getReport(previous.getSelectedRow());
                ((PaymentTableModel)payments.getModel()).setReports(wm.getResourceManager().getAccountManager().findPaymentsForAccountForInvoice(ClientDefs.USER.getResellerId(), invoice.accountId, invoice.invoiceId));
                ((PaymentTableModel)payments.getModel()).update();
                // Copies the id into the form so a payment can be added to this invoice directly.
                invoiceIdField.setText("" + invoice.invoiceId);
            }
        });
        // The guard avoids IllegalArgumentException on an empty combo; otherwise the selection
        // fires the listener and fills both tables.
        if(accountsCombo.getItemCount() > 0)
            accountsCombo.setSelectedIndex(0);
        return pane;
    }
    /** The account chosen in an account combo; text typed into the editable combo is no account (null). */
    private static AccountValue selectedAccount(JComboBox accountsCombo){
        // Because this uses instanceof, a null selection also yields null.
        return accountsCombo.getSelectedItem() instanceof AccountValue ? (AccountValue)accountsCombo.getSelectedItem() : null;
    }
    /**
     * The default GridLayout puts both holders in one row of equal cells. Right-aligning the label
     * and left-aligning the field makes the two meet in the middle.
     */
    private JPanel createLabeledRow(JComponent label, JComponent field){
        JPanel row = new JPanel(new GridLayout());
        JPanel labelHolder = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        JPanel fieldHolder = new JPanel(new FlowLayout(FlowLayout.LEFT));
        labelHolder.add(label);
        fieldHolder.add(field);
        row.add(labelHolder);
        row.add(fieldHolder);
        return row;
    }
}
