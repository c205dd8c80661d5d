/*
 * Client-side contract for creating, storing, updating, looking up and removing account value
 * objects, with lookups either by string id or by generic primary key. Most methods pass JNDI
 * naming, EJB create, find and remove failures and remote errors straight to the caller, who must
 * handle them. Account-specific exceptions report an existing account on creation and a missing
 * account on lookup. Updating declares only a remote error.
 */
package com.id.client.interfaces;

import com.id.common.exceptions.AccountExistsException;
import com.id.common.exceptions.AccountNotFoundException;
import com.id.common.valueobjects.AccountValue;
import com.id.common.valueobjects.GenericPK;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.FinderException;
import javax.ejb.RemoveException;
import javax.naming.NamingException;

public interface ClientAccountManagerInterface {
    AccountValue newAccount() throws NamingException, CreateException,
            RemoteException, AccountExistsException;

    void addAccount(AccountValue account)
            throws NamingException, CreateException, RemoteException,
            AccountExistsException;

    void updateAccount(AccountValue account) throws RemoteException;

    AccountValue getAccount(String id)
            throws NamingException, RemoteException, CreateException, FinderException, AccountNotFoundException;

    AccountValue getAccount(GenericPK pk)
            throws NamingException, RemoteException, CreateException, FinderException, AccountNotFoundException;

    void removeAccount(AccountValue account)
            throws NamingException, RemoteException, CreateException, FinderException, RemoveException;
}
