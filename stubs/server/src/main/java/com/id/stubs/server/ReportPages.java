/*
 * Stand-in for the server's report pages under http://host:8080/ids/test/ (JSPs of the EJB3 server, not in the
 * repository). Plain HTML computed from the Store for the query's reseller, account, id, dates (yyyy/MM/dd) and type.
 */
package com.id.stubs.server;

import com.id.common.valueobjects.AccountValue;
import com.id.common.valueobjects.GeneralReportContent;
import com.id.common.valueobjects.Invoice;
import com.id.common.valueobjects.InvoicePayment;
import com.id.common.valueobjects.TripValue;

import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Function;

class ReportPages {
    private static final AccountManagerSession ACCOUNTS = new AccountManagerSession();

    static void register() {
        page("test_outstanding.jsp", ReportPages::outstanding);
        page("test_cash_receipts.jsp", ReportPages::payments);
        page("test_posting_totals.jsp", ReportPages::postingTotals);
        page("test_statement.jsp", ReportPages::statement);
        page("test_view_general_report.jsp", q -> {
            GeneralReportContent content = Store.find(Store.reportContents, c -> c.resellerId.equals(q.get("reseller")) && c.reportId == q.id());
            return content == null ? null : content.reportHtml;
        });
        page("test_view_invoice.jsp", q -> {
            Invoice invoice = ACCOUNTS.findInvoiceForAccount(q.get("reseller"), q.get("account"), q.id());
            return invoice == null ? null : html("Invoice " + invoice.invoiceId, invoice(invoice));
        });
        page("test_invoice_all.jsp", q -> {
            StringBuilder all = new StringBuilder();
            for (String id : q.all("id")) {
                Invoice invoice = Store.find(Store.invoices, i -> i.resellerId.equals(q.get("reseller")) && i.invoiceId == Long.parseLong(id));
                if (invoice != null)
                    all.append(invoice(invoice)).append("<hr>\n");
            }
            return html("Invoices", all.toString());
        });
    }

    /** Serves the page body for the query; null answers 404. */
    private static void page(String name, Function<Query, String> body) {
        IdServer.PAGES.put(name, exchange -> {
            String html;
            synchronized (Store.class) {
                html = body.apply(new Query(exchange.getRequestURI().getRawQuery()));
            }
            byte[] bytes = html == null ? new byte[0] : html.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
            exchange.sendResponseHeaders(html == null ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
    }

    /** Outstanding Customers: what each account's invoices issued up to the end date still have outstanding. */
    private static String outstanding(Query q) {
        String r = q.get("reseller");
        long before = AccountManagerSession.dayStart(q.date("endDate"), 1).getTime();
        List<String[]> rows = new ArrayList<>();
        double total = 0;
        for (AccountValue a : accounts(r)) {
            double owed = AccountManagerSession.outstanding(r, a.getAccountId(), before);
            if (owed != 0) {
                rows.add(new String[] {a.getAccountId(), a.companyName, money(owed)});
                total += owed;
            }
        }
        rows.add(new String[] {"Total", "", money(total)});
        return html("Outstanding Customers", heading(q) + table(rows, "Account", "Company", "Outstanding"));
    }

    /** Cash Receipts (reportType 1) or Adjustments (2): the payments of that type made in the span. */
    private static String payments(Query q) {
        int type = Integer.parseInt(q.get("reportType")) - 1;
        List<String[]> rows = new ArrayList<>();
        double total = 0;
        for (InvoicePayment p : Store.payments)
            if (p.resellerId.equals(q.get("reseller")) && p.paymentType == type && q.inSpan(p.created)) {
                rows.add(new String[] {day(p.created), p.accountId, "" + p.invoiceId, p.comment, money(p.amount)});
                total += p.amount;
            }
        rows.add(new String[] {"Total", "", "", "", money(total)});
        return html(type == InvoicePayment.PAYMENT_TYPE_RECEIPT ? "Cash Receipts" : "Adjustments", heading(q) + table(rows, "Date", "Account", "Invoice", "Comment", "Amount"));
    }

    /** Posting Totals: the POSTED trips called in the span, per account. */
    private static String postingTotals(Query q) {
        String r = q.get("reseller");
        List<String[]> rows = new ArrayList<>();
        int count = 0;
        double total = 0;
        for (AccountValue a : accounts(r)) {
            List<TripValue> trips = Store.select(Store.trips, t -> t.getResellerId().equals(r) && a.getAccountId().equals(t.accountId)
                    && t.status == TripValue.POSTED && q.inSpan(t.callTime));
            double sum = 0;
            for (TripValue t : trips)
                sum += t.totalAmount;
            if (!trips.isEmpty())
                rows.add(new String[] {a.getAccountId(), a.companyName, "" + trips.size(), money(sum)});
            count += trips.size();
            total += sum;
        }
        rows.add(new String[] {"Total", "", "" + count, money(total)});
        return html("Posting Totals", heading(q) + table(rows, "Account", "Company", "Trips", "Amount"));
    }

    /** Statement: the account's invoices issued up to the end date, its payments in the span, and the balance due. */
    private static String statement(Query q) {
        String r = q.get("reseller"), a = q.get("account");
        long before = AccountManagerSession.dayStart(q.date("endDate"), 1).getTime();
        List<String[]> invoices = new ArrayList<>();
        for (Invoice i : ACCOUNTS.findInvoicesForAccount(r, a))
            if (i.created.getTime() < before)
                invoices.add(new String[] {"" + i.invoiceId, day(i.created), day(i.invoiceFrom) + " - " + day(i.invoiceTo), money(i.amount), money(i.outstanding)});
        List<String[]> payments = new ArrayList<>();
        for (InvoicePayment p : Store.payments)
            if (p.resellerId.equals(r) && p.accountId.equals(a) && q.inSpan(p.created))
                payments.add(new String[] {day(p.created), "" + p.invoiceId, p.paymentType == InvoicePayment.PAYMENT_TYPE_RECEIPT ? "Receipt" : "Adjustment", p.comment, money(p.amount)});
        return html("Statement", heading(q) + "<p>Account " + a + "</p>\n"
                + table(invoices, "Invoice", "Issued", "Period", "Amount", "Outstanding")
                + "<h3>Receipts and adjustments</h3>\n" + table(payments, "Date", "Invoice", "Type", "Comment", "Amount")
                + "<p><b>Balance due: " + money(AccountManagerSession.outstanding(r, a, before)) + "</b></p>\n");
    }

    /** One invoice: its trips, their total, the payments against it and what is outstanding. */
    static String invoice(Invoice invoice) {
        List<String[]> trips = new ArrayList<>();
        for (TripValue t : Store.trips)
            if (t.getResellerId().equals(invoice.resellerId) && invoice.accountId.equals(t.accountId) && t.invoiced && t.invoiceId == invoice.invoiceId)
                trips.add(new String[] {t.getTripId(), day(t.callTime), t.pickupCompany, t.deliveryCompany, money(t.totalAmount)});
        List<String[]> payments = new ArrayList<>();
        for (InvoicePayment p : ACCOUNTS.findPaymentsForAccountForInvoice(invoice.resellerId, invoice.accountId, invoice.invoiceId))
            payments.add(new String[] {day(p.created), p.paymentType == InvoicePayment.PAYMENT_TYPE_RECEIPT ? "Receipt" : "Adjustment", p.comment, money(p.amount)});
        return "<h2>Invoice " + invoice.invoiceId + "</h2>\n<p>Account " + invoice.accountId + ", issued " + day(invoice.created)
                + ", trips " + day(invoice.invoiceFrom) + " - " + day(invoice.invoiceTo) + "</p>\n"
                + table(trips, "Trip", "Called", "From", "To", "Amount")
                + "<p>Total: " + money(invoice.amount) + "</p>\n"
                + table(payments, "Date", "Type", "Comment", "Amount")
                + "<p><b>Outstanding: " + money(invoice.outstanding) + "</b></p>\n";
    }

    @SuppressWarnings("unchecked")
    private static List<AccountValue> accounts(String resellerId) {
        return ACCOUNTS.findAllAccountsForCarrier(resellerId);
    }

    private static String heading(Query q) {
        return "<p>" + q.get("reseller") + ", " + q.get("startDate") + " - " + q.get("endDate") + "</p>\n";
    }

    private static String html(String title, String body) {
        return "<html><head><title>" + title + "</title></head><body>\n<h1>" + title + "</h1>\n" + body + "</body></html>\n";
    }

    private static String table(List<String[]> rows, String... head) {
        StringBuilder b = new StringBuilder("<table border=\"1\">\n<tr><th>" + String.join("</th><th>", head) + "</th></tr>\n");
        for (String[] row : rows) {
            b.append("<tr>");
            for (String cell : row)
                b.append("<td>").append(cell == null ? "" : cell.replace("&", "&amp;").replace("<", "&lt;")).append("</td>");
            b.append("</tr>\n");
        }
        return b.append("</table>\n").toString();
    }

    private static String money(double amount) {
        return String.format(Locale.US, "%.2f", amount);
    }

    private static String day(Date date) {
        return date == null ? "" : new SimpleDateFormat("yyyy/MM/dd").format(date);
    }

    /** The page's query parameters (a name may repeat, as id does for test_invoice_all.jsp). */
    private static class Query {
        private final Map<String, List<String>> params = new HashMap<>();

        Query(String raw) {
            for (String pair : raw == null ? new String[0] : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0)
                    params.computeIfAbsent(pair.substring(0, eq), k -> new ArrayList<>())
                            .add(URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }

        String get(String name) {
            List<String> values = all(name);
            return values.isEmpty() ? "" : values.get(0);
        }

        List<String> all(String name) {
            return params.getOrDefault(name, new ArrayList<>());
        }

        long id() {
            return Long.parseLong(get("id"));
        }

        Date date(String name) {
            try {
                return new SimpleDateFormat("yyyy/MM/dd").parse(get(name));
            } catch (ParseException e) {
                throw new IllegalArgumentException(name + ": " + get(name));
            }
        }

        boolean inSpan(Date t) {
            return AccountManagerSession.inDays(t, date("startDate"), date("endDate"));
        }
    }
}
