/*
 * Stand-in for the server's AccountManagerSession bean (com.id.server.remote.AccountManagerEJB).
 * Holds only the members the client calls; IdServer answers any other with "not in the stand-in".
 */
package com.id.stubs.server;

import java.util.List;

public class AccountManagerSession {

    /** The reseller's customer accounts; its own account (reseller, reseller) is not one. */
    public List findAllAccountsForCarrier(String carrierId) {
        return Store.select(Store.accounts, a -> a.accountPK.mainId.equals(carrierId) && !a.accountPK.subId.equals(carrierId));
    }
}
