/*
 * Stand-in for the server's UserManagerSession bean (com.id.server.remote.UserManagerEJB).
 * Holds only the members the client calls; IdServer answers any other with "not in the stand-in".
 */
package com.id.stubs.server;

import com.id.common.valueobjects.GenericPK;
import com.id.common.valueobjects.UserPref;
import com.id.common.valueobjects.UserRole;
import com.id.common.valueobjects.UserValue;

import java.util.ArrayList;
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

    // staff and account admin users

    /** The user or null (AccountWindow then leaves the admin user empty). */
    public UserValue findUser(String resellerId, String accountId, String userId) {
        return Store.find(Store.users, u -> u.resellerId.equals(resellerId) && u.staffPK.mainId.equals(accountId)
                && u.staffPK.subId.equals(userId));
    }

    /** Staff Members' Find: the user with this staffPK; an unknown one fails with its id. */
    public UserValue getUser(GenericPK pk) {
        UserValue user = Store.find(Store.users, u -> u.staffPK.equals(pk));
        if (user == null)
            throw new IllegalArgumentException("no user " + pk.getId());
        return user;
    }

    /** Inserts or replaces by (resellerId, staffPK); the user and its new roles get internalIds. */
    public UserValue updateUser(UserValue user) {
        UserValue old = findUser(user.resellerId, user.getAccountId(), user.getUserId());
        user.internalId = old == null ? Store.nextId() : old.internalId;
        user.roles = new ArrayList<>(user.roles);
        for (UserRole role : user.roles)
            if (role.internalId == 0)
                role.internalId = Store.nextId();
        Store.upsert(Store.users, old, user);
        return user;
    }

    public void removeUser(UserValue user) {
        Store.users.removeIf(u -> sameUser(u, user));
    }

    private static boolean sameUser(UserValue a, UserValue b) {
        return a.resellerId.equals(b.resellerId) && a.staffPK.equals(b.staffPK);
    }
}
