/*
 * Stand-in for the server's TripManagerSession bean (com.id.server.remote.TripManagerEJB).
 * Holds only the members the client calls; IdServer answers any other with "not in the stand-in".
 */
package com.id.stubs.server;

import com.id.common.CommonDefs;
import com.id.common.valueobjects.Address;
import com.id.common.valueobjects.GenericPK;
import com.id.common.valueobjects.TripDriverPhase;
import com.id.common.valueobjects.TripValue;
import com.id.common.valueobjects.TripZonePhase;

import java.sql.Date;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;

public class TripManagerSession {

    /** Dispatch: trips with status ACTIVE (2). The type (call taker) is not used; null means all. */
    public List<TripValue> findUpdatedTrips(String resellerId, String type) {
        return tripsWithStatus(resellerId, TripValue.ACTIVE, TripValue.ACTIVE);
    }

    /** Drivers: trips DISPATCHED, PICKED UP or DELIVERED (3..5). */
    public List<TripValue> findActiveTrips(String resellerId, String type) {
        return tripsWithStatus(resellerId, TripValue.DISPATCHED, TripValue.DELIVERED);
    }

    /** Pricing: trips VERIFIED (6). */
    public List<TripValue> findPricingTrips(String resellerId, String type) {
        return tripsWithStatus(resellerId, TripValue.VERIFIED, TripValue.VERIFIED);
    }

    private static List<TripValue> tripsWithStatus(String resellerId, int low, int high) {
        return Store.select(Store.trips, t -> t.getResellerId().equals(resellerId) && t.status >= low && t.status <= high);
    }

    // trips

    /** USER_ID on the trip topic: the stand-in does not know the calling user. */
    static final String PUBLISHER = "SYSTEM";
    private static long lastTripId = 0;

    /** A trip for pk.mainId with the next 7-digit trip id, defaults set and empty addresses; stored by updateTrip. */
    public TripValue newTrip(GenericPK pk) {
        TripValue trip = new TripValue(new GenericPK(pk.mainId, CommonDefs.formatTripId(++lastTripId, CommonDefs.ID_LEN)));
        trip.setDefaults();
        trip.pickupAddress = new Address();
        trip.deliveryAddress = new Address();
        return trip;
    }

    public TripValue newTrip(String resellerId, String accountId) {
        TripValue trip = newTrip(new GenericPK(resellerId, null));
        trip.accountId = accountId;
        return trip;
    }

    /** Inserts or replaces the trip by its key and tells the clients (OP_TYPE TRIP_OP_UPD). */
    public TripValue updateTrip(TripValue trip) {
        save(trip);
        Store.publish(trip, CommonDefs.TRIP_OP_UPD, PUBLISHER);
        return trip;
    }

    /** As updateTrip, published as an assignment (OP_TYPE TRIP_OP_ASSIGN). */
    public TripValue assignTrip(TripValue trip) {
        save(trip);
        Store.publish(trip, CommonDefs.TRIP_OP_ASSIGN, PUBLISHER);
        return trip;
    }

    private static void save(TripValue trip) {
        int index = Store.trips.indexOf(trip);
        if (index == -1) {
            trip.internalId = Store.nextId();
            Store.trips.add(trip);
        } else {
            trip.internalId = Store.trips.get(index).internalId;
            Store.trips.set(index, trip);
        }
    }

    public TripValue getTrip(GenericPK pk) {
        TripValue trip = Store.find(Store.trips, t -> t.tripPK.equals(pk));
        if (trip == null)
            throw new RuntimeException("Trip not found: " + pk.subId);
        return trip;
    }

    public TripValue findTrip(String resellerId, String tripId) {
        return getTrip(new GenericPK(resellerId, tripId));
    }

    /** Deletes the trip and tells the clients (OP_TYPE TRIP_OP_DEL) with the removed trip. */
    public void removeTrip(GenericPK pk) {
        TripValue trip = getTrip(pk);
        Store.trips.remove(trip);
        Store.publish(trip, CommonDefs.TRIP_OP_DEL, PUBLISHER);
    }

    public void removeTrip(TripValue trip) {
        removeTrip(trip.getPK());
    }

    /** The reseller's trips called in [start, end]; a null date leaves that side open, maxResults 0 means all. */
    public List<TripValue> findTripsByDate(String resellerId, Date start, Date end, int firstResult, int maxResults) {
        ArrayList<TripValue> found = Store.select(Store.trips, t -> t.getResellerId().equals(resellerId)
                && (start == null || !t.callTime.before(start)) && (end == null || !t.callTime.after(end)));
        int to = maxResults > 0 ? Math.min(found.size(), firstResult + maxResults) : found.size();
        return new ArrayList<>(found.subList(Math.min(firstResult, to), to));
    }

    public void addDriverTripPhase(TripDriverPhase phase) {
        phase.internalId = Store.nextId();
        Store.driverPhases.add(phase);
    }

    /** The trip's driver hand-offs, oldest first. */
    public List<TripDriverPhase> findDriverPhasesForTrip(String resellerId, String accountId, String tripId) {
        return Store.select(Store.driverPhases, p -> p.resellerId.equals(resellerId) && Objects.equals(p.accountId, accountId)
                && p.tripId.equals(tripId), Comparator.comparing(p -> p.created));
    }

    public void addZoneTripPhase(TripZonePhase phase) {
        phase.internalId = Store.nextId();
        Store.zonePhases.add(phase);
    }

    /** The trip's zone hand-offs, oldest first. */
    public List<TripZonePhase> findZonePhasesForTrip(String resellerId, String accountId, String tripId) {
        return Store.select(Store.zonePhases, p -> p.resellerId.equals(resellerId) && Objects.equals(p.accountId, accountId)
                && p.tripId.equals(tripId), Comparator.comparing(p -> p.created));
    }
}
