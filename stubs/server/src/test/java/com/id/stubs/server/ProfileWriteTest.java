package com.id.stubs.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.id.common.valueobjects.RateValue;
import com.id.common.valueobjects.ServiceValue;
import com.id.common.valueobjects.ZoneValue;
import com.id.server.remote.RateManagerEJB;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/** The wizards' profile writes: the set sent replaces the stored one, lists come back by sortIndex, zones without ALL. */
public class ProfileWriteTest {
    private static final String R = "ProfileReseller";

    @Test
    public void writesReplaceTheStoredSetAndComeBackSorted() throws Exception {
        RateManagerEJB rates = TestServer.login(null, "admin", System.getProperty("id.admin.password", "admin")).getRateManager();

        List<ServiceValue> stored = rates.addServiceLevelsForReseller(R,
                new ArrayList<>(Arrays.asList(new ServiceValue(R, "Rush", 1), new ServiceValue(R, "Regular", 0))));
        assertEquals("[Regular, Rush]", stored.toString());
        long rushId = stored.get(1).internalId;
        assertNotEquals(0, rushId);

        stored.remove(0);		// a mutable list, as the wizard keeps it; the next write sends the whole set
        stored.get(0).sortIndex = 0;
        stored.add(new ServiceValue(R, "Direct", 1));
        assertEquals("[Rush, Direct]", rates.addServiceLevelsForReseller(R, stored).toString());
        assertEquals(rushId, rates.findAllServiceTypesForReseller(R).get(0).internalId);

        List<ZoneValue> zones = rates.addZonesForReseller(R, new ArrayList<>(Arrays.asList(
                new ZoneValue(R, "B", 1), new ZoneValue(R, "ALL", 0), new ZoneValue(R, "A", 0))));
        assertEquals("[A, B]", zones.toString());
        assertEquals("[A, B]", rates.findAllZonesForReseller(R).toString());

        List<RateValue> grid = new ArrayList<>(Arrays.asList(new RateValue(R, "A", "B", "Rush", "Box", 5)));
        rates.addRatesForReseller(R, grid);
        rates.addRatesForReseller(R, grid);
        assertEquals(1, rates.findAllRatesForReseller(R).size());
    }
}
