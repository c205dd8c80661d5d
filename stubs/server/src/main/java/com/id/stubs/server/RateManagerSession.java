/*
 * Stand-in for the server's RateManagerSession bean (com.id.server.remote.RateManagerEJB).
 * Holds only the members the client calls; IdServer answers any other with "not in the stand-in".
 */
package com.id.stubs.server;

import com.id.common.valueobjects.CustomTripCharge;
import com.id.common.valueobjects.PackageValue;
import com.id.common.valueobjects.RateValue;
import com.id.common.valueobjects.ServiceValue;
import com.id.common.valueobjects.ZoneValue;

import java.util.Comparator;
import java.util.List;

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
}
