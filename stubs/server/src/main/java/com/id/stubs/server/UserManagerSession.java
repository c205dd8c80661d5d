/*
 * Stand-in for the server's UserManagerSession bean (com.id.server.remote.UserManagerEJB).
 * Holds only the members the client calls; IdServer answers any other with "not in the stand-in".
 */
package com.id.stubs.server;

import com.id.common.valueobjects.UserPref;
import com.id.common.valueobjects.UserValue;

import java.util.List;

public class UserManagerSession {

    /** The user with this password as stored, else null (the client then refuses the login). */
    public UserValue findUserForLogin(String resellerId, String accountId, String userId, String password) {
        return Store.find(Store.users, u -> u.resellerId.equals(resellerId) && u.staffPK.mainId.equals(accountId)
                && u.staffPK.subId.equals(userId) && u.pass != null && u.pass.equals(password));
    }

    public List<UserValue> findAllUsersForAccount(String resellerId, String accountId) {
        return Store.select(Store.users, u -> u.resellerId.equals(resellerId) && u.staffPK.mainId.equals(accountId));
    }

    public List<UserValue> findUsersInRoleForAccount(String resellerId, String accountId, String role) {
        return Store.select(findAllUsersForAccount(resellerId, accountId),
                u -> u.roles != null && u.roles.stream().anyMatch(r -> role.equals(r.role)));
    }

    public List<UserPref> loadUserPrefs(UserValue user) {
        return Store.select(Store.userPrefs, p -> sameUser(p.user, user));
    }

    /** Replaces the user's stored prefs that have the same prefId. */
    public void addUserPrefs(UserValue user, List<UserPref> prefs) {
        for (UserPref pref : prefs) {
            Store.userPrefs.removeIf(p -> sameUser(p.user, user) && p.prefId.equals(pref.prefId));
            pref.internalId = Store.nextId();
            pref.user = user;
            Store.userPrefs.add(pref);
        }
    }

    private static boolean sameUser(UserValue a, UserValue b) {
        return a.resellerId.equals(b.resellerId) && a.staffPK.equals(b.staffPK);
    }
}
