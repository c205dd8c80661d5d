/*
 * Stand-in for the server's TripManagerSession bean (com.id.server.remote.TripManagerEJB).
 * Holds only the members the client calls; IdServer answers any other with "not in the stand-in".
 */
package com.id.stubs.server;

import com.id.common.valueobjects.TripValue;

import java.util.List;

public class TripManagerSession {

    /** Dispatch: trips with status ACTIVE (2). The type (call taker) is not used; null means all. */
    public List<TripValue> findUpdatedTrips(String resellerId, String type) {
        return tripsWithStatus(resellerId, 2, 2);
    }

    /** Drivers: trips DISPATCHED, PICKED UP or DELIVERED (3..5). */
    public List<TripValue> findActiveTrips(String resellerId, String type) {
        return tripsWithStatus(resellerId, 3, 5);
    }

    /** Pricing: trips VERIFIED (6). */
    public List<TripValue> findPricingTrips(String resellerId, String type) {
        return tripsWithStatus(resellerId, 6, 6);
    }

    private static List<TripValue> tripsWithStatus(String resellerId, int low, int high) {
        return Store.select(Store.trips, t -> t.getResellerId().equals(resellerId) && t.status >= low && t.status <= high);
    }
}
