/*
 * Contract for an editor holding one trip and its account, exposing both objects and their ids,
 * and verifying them for an operation code.
 */
package com.id.client.interfaces;

import com.id.common.valueobjects.AccountValue;
import com.id.common.valueobjects.TripValue;

public interface TripEditingInterface {
    public void setTrip(TripValue trip);

    public void setAccount(AccountValue account);

    public TripValue getTrip();

    public String getTripId();

    public String getAccountId();

    public AccountValue getAccount();

    public boolean verify(int op);
}
