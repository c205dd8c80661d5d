/*
 * Stand-in for the server's AccountManagerSession bean (com.id.server.remote.AccountManagerEJB).
 * Holds only the members the client calls; IdServer answers any other with "not in the stand-in".
 */
package com.id.stubs.server;

import com.id.common.valueobjects.AccountValue;
import com.id.common.valueobjects.GeneralReport;

import java.util.List;

public class AccountManagerSession {

    /** The reseller's customer accounts; its own account (reseller, reseller) is not one. */
    public List findAllAccountsForCarrier(String carrierId) {
        return Store.select(Store.accounts, a -> a.accountPK.mainId.equals(carrierId) && !a.accountPK.subId.equals(carrierId));
    }

    /** Reporting window: the reseller's reports of one type. */
    public List<GeneralReport> findGeneralReports(String resellerId, int reportType) {
        return Store.select(Store.reports, r -> r.resellerId.equals(resellerId) && r.reportType == reportType);
    }

    // issue 5: accounts

    /** The account or null (FindAccountAction passes null on to the window). */
    public AccountValue findAccount(String resellerId, String accountId) {
        return Store.find(Store.accounts, a -> a.accountPK.mainId.equals(resellerId) && a.accountPK.subId.equals(accountId));
    }

    /** Inserts or replaces by accountPK; a new account gets a fresh internalId, an old one keeps its own. */
    public AccountValue updateAccount(AccountValue account) {
        AccountValue old = findAccount(account.getResellerId(), account.getAccountId());
        account.internalId = old == null ? Store.nextId() : old.internalId;
        Store.upsert(Store.accounts, old, account);
        return account;
    }
}
