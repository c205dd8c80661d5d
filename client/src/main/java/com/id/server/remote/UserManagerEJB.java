/*
 * Declares remote user operations: lookups by reseller, account and user ids, by password or by
 * numeric id, plus adding, updating and removing users. It also covers role and preference lists
 * and GenericPK-keyed access, and holds no state.
 */
package com.id.server.remote;

import com.id.common.valueobjects.GenericPK;
import com.id.common.valueobjects.UserPref;
import com.id.common.valueobjects.UserRole;
import com.id.common.valueobjects.UserValue;

import java.util.List;

public abstract interface UserManagerEJB
{
    public abstract UserValue findUser(String resellerId, String accountId, String userId);

    /**
     * The two password lookups differ in scope: findUserForLogin takes an account id and
     * findUserByPass does not.
     */
    public abstract UserValue findUserForLogin(String resellerId, String accountId, String userId, String password);

    public abstract UserValue findUserByPass(String resellerId, String userId, String password);

    public abstract UserValue findUser(long id);

    public abstract void removeUser(String resellerId, String accountId, String userId);

    public abstract void removeUser(UserValue user);

    public abstract UserValue addUser(UserValue user);

    public abstract UserValue updateUser(UserValue user);

    public abstract void removeAllUsersForAccount(String resellerId, String accountId);

    public abstract List<UserValue> findAllUsersForAccount(String resellerId, String accountId);

    /**
     * The command-line trip tool makes a call of this shape, passing the reseller id as both
     * reseller and account and a role name taken from CommonDefs.ROLES.
     */
    public abstract List<UserValue> findUsersInRoleForAccount(String resellerId, String accountId, String role);

    public abstract List<UserRole> findUserRoles(UserValue user);

    public abstract List<UserPref> loadUserPrefs(UserValue user);

    public abstract void addUserPrefs(UserValue user, List<UserPref> prefs);

    public abstract List<UserRole> findRolesForReseller(String resellerId);

    public abstract UserValue getUser(GenericPK pk);

    public abstract void removeUser(GenericPK pk);
}
