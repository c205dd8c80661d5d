/*
 * Stand-in for the server's AccountManagerSession bean (com.id.server.remote.AccountManagerEJB).
 * Holds only the members the client calls; IdServer answers any other with "not in the stand-in".
 */
package com.id.stubs.server;

import com.id.common.valueobjects.AccountValue;
import com.id.common.valueobjects.Address;
import com.id.common.valueobjects.GeneralReport;
import com.id.common.valueobjects.TripValue;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class AccountManagerSession {

    /** The reseller's customer accounts; its own account (reseller, reseller) is not one. */
    public List findAllAccountsForCarrier(String carrierId) {
        return Store.select(Store.accounts, a -> a.accountPK.mainId.equals(carrierId) && !a.accountPK.subId.equals(carrierId));
    }

    /** Reporting window: the reseller's reports of one type. */
    public List<GeneralReport> findGeneralReports(String resellerId, int reportType) {
        return Store.select(Store.reports, r -> r.resellerId.equals(resellerId) && r.reportType == reportType);
    }

    // issue 4: trips

    /**
     * The stored addresses carrying this reseller and account (the account's own and those its trips were
     * entered with), by description; a later trip's address replaces an earlier one of the same description.
     */
    public Map<String, Address> findCommonAddressForAccount(String resellerId, String accountId) {
        TreeMap<String, Address> found = new TreeMap<>();
        for (AccountValue a : Store.accounts) {
            addCommon(found, a.address, resellerId, accountId);
            addCommon(found, a.billingAddress, resellerId, accountId);
        }
        for (TripValue t : Store.trips) {
            addCommon(found, t.pickupAddress, resellerId, accountId);
            addCommon(found, t.deliveryAddress, resellerId, accountId);
        }
        return found;
    }

    private static void addCommon(Map<String, Address> found, Address a, String resellerId, String accountId) {
        if (a != null && resellerId.equals(a.resellerId) && accountId.equals(a.accountId) && a.description != null && !a.description.isEmpty())
            found.put(a.description, a);
    }
}
