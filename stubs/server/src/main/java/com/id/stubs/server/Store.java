/*
 * Stand-in for the server's database (the EJB3 server is not in the repository).
 * Everything lives in memory, shared by the session stand-ins; calls are run one at a time
 * (IdServer holds the lock on Store.class), so plain collections will do.
 */
package com.id.stubs.server;

import com.id.common.CommonDefs;
import com.id.common.valueobjects.AccountValue;
import com.id.common.valueobjects.Address;
import com.id.common.valueobjects.Contact;
import com.id.common.valueobjects.CustomTripCharge;
import com.id.common.valueobjects.CustomTripChargeData;
import com.id.common.valueobjects.GeneralReport;
import com.id.common.valueobjects.GeneralReportContent;
import com.id.common.valueobjects.GenericPK;
import com.id.common.valueobjects.Invoice;
import com.id.common.valueobjects.InvoicePayment;
import com.id.common.valueobjects.InvoiceReportContent;
import com.id.common.valueobjects.InvoicingConfig;
import com.id.common.valueobjects.PackageValue;
import com.id.common.valueobjects.RateValue;
import com.id.common.valueobjects.ServiceValue;
import com.id.common.valueobjects.TripDriverPhase;
import com.id.common.valueobjects.TripValue;
import com.id.common.valueobjects.TripZonePhase;
import com.id.common.valueobjects.UserPref;
import com.id.common.valueobjects.UserRole;
import com.id.common.valueobjects.UserValue;
import com.id.common.valueobjects.ZoneMember;
import com.id.common.valueobjects.ZoneValue;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

import javax.jms.JMSException;
import javax.jms.ObjectMessage;
import javax.jms.TopicPublisher;
import javax.jms.TopicSession;

public class Store {
    public static final String RESELLER = "DefaultReseller";

    public static final List<TripValue> trips = new ArrayList<>();
    public static final List<CustomTripChargeData> tripCharges = new ArrayList<>();
    public static final List<TripDriverPhase> driverPhases = new ArrayList<>();
    public static final List<TripZonePhase> zonePhases = new ArrayList<>();
    public static final List<AccountValue> accounts = new ArrayList<>();
    public static final List<UserValue> users = new ArrayList<>();
    public static final List<UserPref> userPrefs = new ArrayList<>();
    public static final List<ZoneValue> zones = new ArrayList<>();
    public static final List<ServiceValue> services = new ArrayList<>();
    public static final List<PackageValue> packages = new ArrayList<>();
    public static final List<RateValue> rates = new ArrayList<>();
    public static final List<CustomTripCharge> charges = new ArrayList<>();
    public static final List<ZoneMember> zoneMembers = new ArrayList<>();
    public static final List<Invoice> invoices = new ArrayList<>();
    public static final List<InvoicePayment> payments = new ArrayList<>();
    public static final List<GeneralReport> reports = new ArrayList<>();
    public static final List<GeneralReportContent> reportContents = new ArrayList<>();
    public static final List<InvoiceReportContent> invoiceReports = new ArrayList<>();
    public static final List<InvoicingConfig> invoicingConfigs = new ArrayList<>();

    private static long lastId = 0;
    static TopicSession topicSession;
    static TopicPublisher publisher;

    /** A fresh internalId, unique over all entities. */
    public static long nextId() {
        return ++lastId;
    }

    /** A new mutable list of the rows that match, in stored order. */
    public static <T> ArrayList<T> select(Collection<T> rows, Predicate<? super T> match) {
        ArrayList<T> found = new ArrayList<>();
        for (T row : rows)
            if (match.test(row))
                found.add(row);
        return found;
    }

    /** select(...) sorted by the given key, e.g. the rows' sortIndex. */
    public static <T> ArrayList<T> select(Collection<T> rows, Predicate<? super T> match, Comparator<? super T> order) {
        ArrayList<T> found = select(rows, match);
        found.sort(order);
        return found;
    }

    /** The first row that matches, or null. */
    public static <T> T find(Collection<T> rows, Predicate<? super T> match) {
        for (T row : rows)
            if (match.test(row))
                return row;
        return null;
    }

    /** Drops the rows that match and adds the given ones in their place. */
    public static <T> void replace(List<T> rows, Predicate<? super T> old, Collection<? extends T> fresh) {
        rows.removeIf(old);
        rows.addAll(fresh);
    }

    /** Puts row in old's place, or at the end when old is null. */
    public static <T> void upsert(List<T> rows, T old, T row) {
        int at = rows.indexOf(old);
        if (at < 0)
            rows.add(row);
        else
            rows.set(at, row);
    }

    /** Sends the trip to the clients' TripTopic listeners with the CommonDefs OP_TYPE code. */
    public static void publish(TripValue trip, int opType, String userId) {
        try {
            ObjectMessage msg = topicSession.createObjectMessage(trip);
            msg.setIntProperty(CommonDefs.KEY_OP_TYPE, opType);
            msg.setStringProperty(CommonDefs.KEY_USER_ID, userId);
            msg.setStringProperty("resellerId", trip.getResellerId());
            publisher.publish(msg);
        } catch (JMSException e) {
            throw new IllegalStateException("Trip topic: " + e.getMessage(), e);
        }
    }

    /** The reseller DefaultReseller with its own account and its user admin. */
    static void seed(String adminPassword) {
        Address address = new Address(RESELLER, RESELLER, "", "1 Main Street", "Toronto", "ON", "M5V1A1", "Canada", "Main");
        AccountValue reseller = new AccountValue(new GenericPK(RESELLER, RESELLER), RESELLER, "416-555-0100", "416-555-0101",
                "admin", address, new Address(address), true, false);
        reseller.internalId = nextId();
        reseller.created = new Timestamp(System.currentTimeMillis());
        accounts.add(reseller);

        UserValue admin = new UserValue(new GenericPK(RESELLER, "admin"));
        admin.internalId = nextId();
        admin.resellerId = RESELLER;
        admin.pass = adminPassword;
        admin.isEnabled = true;
        admin.createDate = new Timestamp(System.currentTimeMillis());
        admin.personal = new Contact("Admin", "User", "416-555-0100", "", "", "", "admin@example.com");
        admin.roles = new ArrayList<>();
        admin.roles.add(new UserRole(admin, "basic_user", 0));
        admin.roles.add(new UserRole(admin, "admin", 5));
        for (UserRole role : admin.roles)
            role.internalId = nextId();
        users.add(admin);
    }
}
