/*
 * Contract for a trip list that reports one or several selected trips and selects by index.
 */
package com.id.client.interfaces;

import com.id.common.valueobjects.TripValue;

import java.util.List;

public interface TripListInterface {
    public TripValue getSelectedTrip();

    public List getSelectedTrips();

    public void setSelectedTrip(int index);
}
