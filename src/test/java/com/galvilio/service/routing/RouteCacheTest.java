/*
 * Checks that a policy evaluation turning connection management on, with the default disable
 * delay, leaves the joined Wi-Fi network in place: no wifiController.disabled event is logged, and
 * the network stays connected and current.
 */
package com.galvilio.service.routing;

import com.galvilio.actions.EngineTestBase;
import com.galvilio.diagnostics.EventLog;
import com.galvilio.policy.NetworkType2;
import com.galvilio.service.ServiceContext;
import com.galvilio.service.ServiceHub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RouteCacheTest extends EngineTestBase {

    @Test
    public void anEvaluationWithTheDefaultDisableDelayLeavesTheCurrentNetworkEnabled() throws Exception {
        joinWifi("Cafe", "AA:BB:CC:DD:EE:01");
        // Serves a policy whose single condition has type true and whose action turns connection
        // management on.
        serve(policy(9, 5, "{\"type\":\"true\"}", action("ace.connectionManagementEnabled", "true")));
        passTime(100);

        // Any key with that prefix would mean the current network had been disabled.
        for (String key : EventLog.getInstance().getKeys()) {
            assertFalse(key, key.startsWith("wifiController.disabled"));
        }
        assertTrue(ServiceHub.store.getConnectedFlags().get(NetworkType2.WIFI.getIndex()));
        assertEquals("Cafe", ServiceContext.getInstance().getConnectionState().getSsid());
    }
}
