/*
 * Stand-in for the server's RateManagerSession bean (com.id.server.remote.RateManagerEJB).
 * Holds only the members the client calls; IdServer answers any other with "not in the stand-in".
 */
package com.id.stubs.server;

import com.id.common.CommonDefs;
import com.id.common.valueobjects.CustomTripCharge;
import com.id.common.valueobjects.CustomTripChargeData;
import com.id.common.valueobjects.PackageValue;
import com.id.common.valueobjects.RateValue;
import com.id.common.valueobjects.ServiceValue;
import com.id.common.valueobjects.TripValue;
import com.id.common.valueobjects.ZoneMember;
import com.id.common.valueobjects.ZoneValue;

import java.lang.reflect.Field;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;
import java.util.function.Predicate;

public class RateManagerSession {

    public List<RateValue> findAllRatesForReseller(String resellerId) {
        return Store.select(Store.rates, r -> r.resellerId.equals(resellerId));
    }

    public List<CustomTripCharge> findAllChargesForReseller(String resellerId) {
        return Store.select(Store.charges, c -> c.resellerId.equals(resellerId), Comparator.comparingInt(c -> c.sortIndex));
    }

    public List<ZoneValue> findAllZonesForReseller(String resellerId) {
        return Store.select(Store.zones, z -> z.resellerId.equals(resellerId), Comparator.comparingInt(z -> z.sortIndex));
    }

    public List<ServiceValue> findAllServiceTypesForReseller(String resellerId) {
        return Store.select(Store.services, s -> s.resellerId.equals(resellerId), Comparator.comparingInt(s -> s.sortIndex));
    }

    public List<PackageValue> findAllPackageTypesForReseller(String resellerId) {
        return Store.select(Store.packages, p -> p.resellerId.equals(resellerId), Comparator.comparingInt(p -> p.sortIndex));
    }

    // the wizards' profile writes. Each receives the reseller's whole set and replaces the
    // stored one (rows sent back keep their internalId); the stored set comes back as the finders give it.

    public List<ZoneValue> addZonesForReseller(String resellerId, List<ZoneValue> zones) {
        replace(Store.zones, Store.select(zones, z -> !z.zoneAbbrev.equals(CommonDefs.ZONE_ABBREV_ALL)), z -> z.resellerId.equals(resellerId));
        return findAllZonesForReseller(resellerId);
    }

    public List<ServiceValue> addServiceLevelsForReseller(String resellerId, List<ServiceValue> services) {
        replace(Store.services, services, s -> s.resellerId.equals(resellerId));
        return findAllServiceTypesForReseller(resellerId);
    }

    public List<PackageValue> addPackageTypesReseller(String resellerId, List<PackageValue> packages) {
        replace(Store.packages, packages, p -> p.resellerId.equals(resellerId));
        return findAllPackageTypesForReseller(resellerId);
    }

    public List<RateValue> addRatesForReseller(String resellerId, List<RateValue> rates) {
        replace(Store.rates, rates, r -> r.resellerId.equals(resellerId));
        return findAllRatesForReseller(resellerId);
    }

    public List<CustomTripCharge> addChargesForReseller(String resellerId, List<CustomTripCharge> charges) {
        replace(Store.charges, charges, c -> c.resellerId.equals(resellerId));
        return findAllChargesForReseller(resellerId);
    }

    public List<ZoneMember> addZoneMembersForReseller(String resellerId, List<ZoneMember> zoneMembers) {
        replace(Store.zoneMembers, zoneMembers, m -> m.resellerId.equals(resellerId));
        return findAllZoneMembersForReseller(resellerId);
    }

    public List<ZoneMember> findAllZoneMembersForReseller(String resellerId) {
        return Store.select(Store.zoneMembers, m -> m.resellerId.equals(resellerId));
    }

    /** Stores the set in place of the reseller's rows; rows new to the server get an internalId. */
    private static <T> void replace(List<T> rows, List<T> fresh, Predicate<T> ofReseller) {
        for (T row : fresh) {
            try {
                Field id = row.getClass().getField("internalId");
                if (id.getLong(row) == 0)
                    id.setLong(row, Store.nextId());
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        Store.replace(rows, ofReseller, fresh);
    }

    // trips

    /**
     * The reseller's rate for the trip's service, package and zone pair in either order (the rate wizard stores
     * one triangle), times the weight for by-weight packages, 0 with no rate; the total as the client's charge
     * panel composes it from the trip's stored charges. The trip is not stored.
     */
    public TripValue calculateRate(TripValue trip) {
        String resellerId = trip.getResellerId();
        RateValue rate = findRate(resellerId, trip, trip.pickupZone, trip.deliveryZone);
        if (rate == null)
            rate = findRate(resellerId, trip, trip.deliveryZone, trip.pickupZone);
        PackageValue pkg = Store.find(Store.packages, p -> p.resellerId.equals(resellerId) && p.packageType.equals(trip.packageType));
        trip.deliveryAmount = rate == null ? 0 : pkg != null && pkg.byWeight ? rate.charge * trip.weight : rate.charge;
        trip.totalAmount = total(resellerId, trip.deliveryAmount, findChargesForTrip(resellerId, trip.accountId, trip.getTripId()));
        return trip;
    }

    private static RateValue findRate(String resellerId, TripValue trip, String from, String to) {
        return Store.find(Store.rates, v -> v.resellerId.equals(resellerId) && Objects.equals(v.serviceLevel, trip.serviceLevel)
                && Objects.equals(v.packageType, trip.packageType) && Objects.equals(v.fromZone, from) && Objects.equals(v.toZone, to));
    }

    /** TripChargesDynamicPanel.setTrip's rule: fixed charges on the running total, then percentages on that subtotal. */
    private static float total(String resellerId, float delivery, List<CustomTripChargeData> data) {
        float total = delivery;
        float percentages = 0;
        for (boolean perc : new boolean[] {false, true}) {
            for (CustomTripChargeData d : data) {
                CustomTripCharge charge = Store.find(Store.charges, c -> c.resellerId.equals(resellerId) && c.chargeId.equals(d.chargeId));
                if (charge != null && (charge.chargeType == CustomTripCharge.CHARGE_TYPE_PERC) == perc) {
                    if (perc)
                        percentages += charge.calculate(d, total);
                    else
                        total += charge.calculate(d, total);
                }
            }
        }
        return total + percentages;
    }

    /** Replaces the trip's stored charge rows with these. */
    public List<CustomTripChargeData> addChargesForTrip(String resellerId, String accountId, String tripId, List<CustomTripChargeData> charges) {
        for (CustomTripChargeData d : charges)
            d.internalId = Store.nextId();
        Store.replace(Store.tripCharges, d -> isFor(d, resellerId, accountId, tripId), charges);
        return findChargesForTrip(resellerId, accountId, tripId);
    }

    public List<CustomTripChargeData> findChargesForTrip(String resellerId, String accountId, String tripId) {
        return Store.select(Store.tripCharges, d -> isFor(d, resellerId, accountId, tripId));
    }

    private static boolean isFor(CustomTripChargeData d, String resellerId, String accountId, String tripId) {
        return d.resellerId.equals(resellerId) && Objects.equals(d.accountId, accountId) && Objects.equals(d.tripId, tripId);
    }

    /** The zone whose stored member postal code matches, both upper-cased with only letters and digits kept; else null. */
    public ZoneValue findZoneByPostal(String resellerId, String postal) {
        String pc = normalise(postal);
        ZoneMember member = Store.find(Store.zoneMembers, m -> m.resellerId.equals(resellerId) && normalise(m.postal).equals(pc));
        return member == null ? null : Store.find(Store.zones, z -> z.resellerId.equals(resellerId) && z.zoneAbbrev.equals(member.zoneAbbrev));
    }

    private static String normalise(String postal) {
        return postal == null ? "" : postal.toUpperCase().replaceAll("[^A-Z0-9]", "");
    }
}
