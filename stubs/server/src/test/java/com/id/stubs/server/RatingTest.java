package com.id.stubs.server;

import static org.junit.Assert.assertEquals;

import com.id.common.valueobjects.CustomTripCharge;
import com.id.common.valueobjects.CustomTripChargeData;
import com.id.common.valueobjects.GenericPK;
import com.id.common.valueobjects.PackageValue;
import com.id.common.valueobjects.RateValue;
import com.id.common.valueobjects.TripValue;
import com.id.server.remote.RateManagerEJB;

import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

/** calculateRate's rule: the rate for either zone order, by weight, none, and the charges on top. */
public class RatingTest {
    private static final String R = "RatingReseller";
    private static RateManagerEJB rates;

    @BeforeClass
    public static void profile() throws Exception {
        rates = TestServer.login(null, "admin", System.getProperty("id.admin.password", "admin")).getRateManager();
        rates.addPackageTypesReseller(R, new ArrayList<>(List.of(new PackageValue(R, "Box", 0, false), new PackageValue(R, "Skid", 1, true))));
        // the wizard's triangle: A to B only
        rates.addRatesForReseller(R, new ArrayList<>(List.of(new RateValue(R, "A", "B", "Regular", "Box", 12),
                new RateValue(R, "A", "B", "Regular", "Skid", 2))));
        rates.addChargesForReseller(R, new ArrayList<>(List.of(
                new CustomTripCharge(R, "GST", "GST", "0.07", 1, 4, false, true, true, true, false, false),
                new CustomTripCharge(R, "PST", "PST", "0.08", 1, 4, false, true, true, true, false, false),
                new CustomTripCharge(R, "WAIT", "Waiting", "5.00", 0, 3, false, false, true, true, false, false))));
    }

    @Test
    public void theRateServesBothZoneOrders() {
        assertEquals(12, rate("T1", "Box", "A", "B", 3).deliveryAmount, 0.001);
        assertEquals(12, rate("T1", "Box", "B", "A", 3).deliveryAmount, 0.001);
    }

    @Test
    public void byWeightPackagesAreChargedPerWeight() {
        assertEquals(6, rate("T1", "Skid", "B", "A", 3).deliveryAmount, 0.001);
    }

    @Test
    public void withoutARateTheAmountIsZero() {
        TripValue trip = rate("T1", "Box", "A", "A", 1);
        assertEquals(0, trip.deliveryAmount, 0.001);
        assertEquals(0, trip.totalAmount, 0.001);
    }

    @Test
    public void fixedChargesAddFirstThenPercentagesOnThatSubtotal() {
        // stored with the percentages first: the order must not matter, and GST and PST do not compound
        rates.addChargesForTrip(R, "ACME", "T2", new ArrayList<>(List.of(new CustomTripChargeData(R, "ACME", "T2", "GST", "0.07"),
                new CustomTripChargeData(R, "ACME", "T2", "PST", "0.08"), new CustomTripChargeData(R, "ACME", "T2", "WAIT", "5", true))));
        assertEquals((12 + 5) * 1.15, rate("T2", "Box", "A", "B", 1).totalAmount, 0.001);
        // replaced: the waiting charge no longer applied
        rates.addChargesForTrip(R, "ACME", "T2", new ArrayList<>(List.of(new CustomTripChargeData(R, "ACME", "T2", "WAIT", "5", false))));
        assertEquals(12, rate("T2", "Box", "A", "B", 1).totalAmount, 0.001);
    }

    private static TripValue rate(String tripId, String pkg, String from, String to, float weight) {
        TripValue trip = new TripValue(new GenericPK(R, tripId));
        trip.accountId = "ACME";
        trip.setService("Regular");
        trip.packageType = pkg;
        trip.pickupZone = from;
        trip.deliveryZone = to;
        trip.weight = weight;
        return rates.calculateRate(trip);
    }
}
