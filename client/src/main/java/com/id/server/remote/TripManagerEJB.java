/*
 * Declares remote trip operations: creating, saving, assigning, finding and removing trips, and
 * listing them by date, driver, account, invoice or type string. It also covers per-period
 * statistics and driver and zone phase records. Most operations come in a form keyed by reseller
 * id and a parallel form keyed by GenericPK. The command-line trip tool makes calls shaped like
 * newTrip, updateTrip, findTrip, findTripsByDate and findActiveTrips from the string-keyed set.
 */
package com.id.server.remote;

import com.id.common.valueobjects.GenericPK;
import com.id.common.valueobjects.TripDriverPhase;
import com.id.common.valueobjects.TripValue;
import com.id.common.valueobjects.TripZonePhase;

import java.sql.Date;
import java.util.List;
import java.util.Map;

public abstract interface TripManagerEJB
{
    /**
     * The command-line tool fills the returned trip and then passes it to updateTrip, not addTrip.
     */
    public abstract TripValue newTrip(String resellerId, String accountId);

    public abstract TripValue addTrip(TripValue trip);

    /**
     * updateTrip hands a TripValue back to the caller, while updateTripQuick returns nothing.
     */
    public abstract TripValue updateTrip(TripValue trip);

    public abstract void updateTripQuick(TripValue trip);

    public abstract TripValue assignTrip(TripValue trip);

    public abstract TripValue findTrip(long id);

    public abstract TripValue findTrip(String resellerId, String tripId);

    public abstract TripValue findTripForTrackingByTripId(String tripId);

    public abstract TripValue findTripForTrackingByClientReferenceId(String clientReferenceId);

    public abstract TripValue findTripByClientReferenceId(String resellerId, String clientReferenceId);

    public abstract void removeTrip(TripValue trip);

    public abstract void removeAllTripsForReseller(String resellerId);

    /**
     * The command-line tool passes null for both dates and 0 for both paging ints when its type is
     * "all".
     */
    public abstract List<TripValue> findTripsByDate(String resellerId, Date startDate, Date endDate, int firstResult, int maxResults);

    /**
     * type is a free string. The command-line tool passes through whatever non-numeric word the
     * user typed.
     */
    public abstract List<TripValue> findActiveTrips(String resellerId, String type);

    public abstract List<TripValue> findUpdatedTrips(String resellerId, String type);

    public abstract List<TripValue> findPricingTrips(String resellerId, String type);

    public abstract List<TripValue> findPhasesForDriverByDate(String resellerId, String driverId, Date startDate, Date endDate);

    public abstract List<TripValue> findTripsForDriver(String resellerId, String driverId);

    public abstract List<TripValue> findTripsForInvoice(String resellerId, String accountId, long invoiceId);

    public abstract List<TripValue> findTripsForDriverByDate(String resellerId, String driverId, Date startDate, Date endDate);

    public abstract List<TripValue> findTripsForAccount(String resellerId, String accountId);

    public abstract List<TripValue> findTripsForAccountByDate(String resellerId, String accountId, Date startDate, Date endDate);

    public abstract List<TripValue> findTripsForAccountByDateForInvoice(String resellerId, String accountId, Date endDate);

    /**
     * Returns a raw Map, so its key and value types are not fixed by this contract.
     */
    public abstract Map findStatsForPeriod(String resellerId, String accountId, Date startDate, Date endDate);

    /**
     * Phase methods are keyed by reseller, account and trip ids. Removal, listing and adding come
     * as matching sets for driver and zone phases.
     */
    public abstract void removeDriverPhasesForTrip(String resellerId, String accountId, String tripId);

    public abstract List<TripDriverPhase> findDriverPhasesForTrip(String resellerId, String accountId, String tripId);

    public abstract void addDriverTripPhase(TripDriverPhase phase);

    public abstract void removeZonePhasesForTrip(String resellerId, String accountId, String tripId);

    public abstract List<TripZonePhase> findZonePhasesForTrip(String resellerId, String accountId, String tripId);

    public abstract void addZoneTripPhase(TripZonePhase phase);

    /**
     * The GenericPK overloads mirror the id-keyed methods above. The findTripsForAccount form here
     * adds a String filter to the period bounds.
     */
    public abstract TripValue newTrip(GenericPK pk);

    public abstract TripValue getTrip(GenericPK pk);

    public abstract void removeTrip(GenericPK pk);

    public abstract List<TripValue> findTripsByDate(GenericPK pk, Date startDate, Date endDate, int firstResult, int maxResults);

    public abstract List<TripValue> findActiveTrips(GenericPK pk, String type);

    public abstract List<TripValue> findUpdatedTrips(GenericPK pk, String type);

    public abstract List<TripValue> findTripsForDriver(GenericPK pk, String driverId, Date startDate, Date endDate);

    public abstract List<TripValue> findTripsForAccount(GenericPK pk, String accountId, Date startDate, Date endDate, String filter);

    public abstract Map findStatsForPeriod(GenericPK pk, Date startDate, Date endDate);
}
