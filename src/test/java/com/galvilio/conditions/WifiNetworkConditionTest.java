/*
 * Serves a policy that turns special events off on one access point, given by its BSSID. Special
 * events stay on before any join, go off on that BSSID, and come back on another network.
 */
package com.galvilio.conditions;

import com.galvilio.actions.EngineTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class WifiNetworkConditionTest extends EngineTestBase {

    @Test
    public void aPolicyOnTheJoinedAccessPointAppliesOnTheJoinAndStopsOnAnother() throws Exception {
        serve(policy(9, 5, "{\"type\":\"wifiNetwork\",\"value\":{\"bssids\":[\"AA:BB:CC:DD:EE:01\"]}}",
                action("notificationListener.specialEventsEnabled", "false")));
        // Before any join the condition does not hold, so special events are still on.
        assertTrue(specialEvents());

        joinWifi("Cafe", "AA:BB:CC:DD:EE:01");
        assertFalse(specialEvents());

        // Leaves the first network before joining the second, so the change is seen as a
        // disconnect followed by a new join.
        joinWifi(null, null);
        joinWifi("Library", "AA:BB:CC:DD:EE:02");
        assertTrue(specialEvents());
    }
}
