/*
 * Stand-in for the server's RateManagerSession bean (com.id.server.remote.RateManagerEJB).
 * Holds only the members the client calls; IdServer answers any other with "not in the stand-in".
 */
package com.id.stubs.server;

import com.id.common.valueobjects.CustomTripCharge;
import com.id.common.valueobjects.PackageValue;
import com.id.common.valueobjects.RateValue;
import com.id.common.valueobjects.ServiceValue;
import com.id.common.valueobjects.ZoneMember;
import com.id.common.valueobjects.ZoneValue;

import java.lang.reflect.Field;
import java.util.Comparator;
import java.util.List;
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

    // issue 6: the wizards' profile writes. Each receives the reseller's whole set and replaces the
    // stored one (rows sent back keep their internalId); the stored set comes back as the finders give it.

    public List<ZoneValue> addZonesForReseller(String resellerId, List<ZoneValue> zones) {
        replace(Store.zones, Store.select(zones, z -> !z.zoneAbbrev.equals("ALL")), z -> z.resellerId.equals(resellerId));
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
}
