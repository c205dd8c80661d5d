/*
 * Declares remote rating operations: pricing a trip, and looking up or bulk-adding rates, zones,
 * zone members, service levels, package types and custom charges for a reseller. It also covers
 * charge data attached to single trips. It holds no state and sets no call order.
 */
package com.id.server.remote;

import com.id.common.valueobjects.CustomTripCharge;
import com.id.common.valueobjects.CustomTripChargeData;
import com.id.common.valueobjects.PackageValue;
import com.id.common.valueobjects.RateValue;
import com.id.common.valueobjects.ServiceValue;
import com.id.common.valueobjects.TripValue;
import com.id.common.valueobjects.ZoneMember;
import com.id.common.valueobjects.ZoneValue;

import java.util.List;

public abstract interface RateManagerEJB
{
    /**
     * The command-line trip tool makes a call of this shape and keeps the returned trip in place
     * of the one it passed in.
     */
    public abstract TripValue calculateRate(TripValue trip);

    /**
     * A rate is keyed by reseller, service, package type and a from/to zone pair, the same fields
     * createFullTrip fills on a trip.
     */
    public abstract RateValue findRate(String resellerId, String service, String packageType, String fromZone, String toZone);

    public abstract List<RateValue> findAllRatesForReseller(String resellerId);

    public abstract List<CustomTripCharge> findAllChargesForReseller(String resellerId);

    /**
     * Each bulk add method takes a reseller id and a list, and returns a list of the same element
     * type.
     */
    public abstract List<RateValue> addRatesForReseller(String resellerId, List<RateValue> rates);

    public abstract void removeAllRatesForReseller(String resellerId);

    public abstract ZoneValue findZoneByPostal(String resellerId, String postal);

    public abstract ZoneValue findZoneByAbbrev(String resellerId, String zoneAbbrev);

    public abstract void checkZoneMember(String resellerId, String zoneAbbrev, String postal);

    public abstract List<ZoneValue> addZonesForReseller(String resellerId, List<ZoneValue> zones);

    public abstract List<ZoneValue> findAllZonesForReseller(String resellerId);

    public abstract List<ServiceValue> findAllServiceTypesForReseller(String resellerId);

    public abstract List<PackageValue> findAllPackageTypesForReseller(String resellerId);

    public abstract List<ZoneMember> findAllZoneMembersForReseller(String resellerId);

    public abstract List<ZoneMember> addZoneMembersForReseller(String resellerId, List<ZoneMember> zoneMembers);

    public abstract List<CustomTripCharge> addChargesForReseller(String resellerId, List<CustomTripCharge> charges);

    public abstract List<ServiceValue> addServiceLevelsForReseller(String resellerId, List<ServiceValue> services);

    public abstract List<PackageValue> addPackageTypesReseller(String resellerId, List<PackageValue> packages);

    public abstract List<RateValue> createRates(String resellerId, float baseRate);

    /**
     * Takes all four profile lists, services, packages, zones and rates, in one call.
     */
    public abstract void updateProfileForReseller(String resellerId, List<ServiceValue> services, List<PackageValue> packages, List<ZoneValue> zones, List<RateValue> rates);

    /**
     * Per-trip charge methods are keyed by reseller, account and trip ids together.
     */
    public abstract List<CustomTripChargeData> addChargesForTrip(String resellerId, String accountId, String tripId, List<CustomTripChargeData> charges);

    public abstract List<CustomTripChargeData> findChargesForTrip(String resellerId, String accountId, String tripId);

    public abstract List<CustomTripChargeData> findWaybillFieldsForTrip(String resellerId, String accountId, String tripId);
}
