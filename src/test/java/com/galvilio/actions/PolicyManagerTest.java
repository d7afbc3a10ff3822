package com.galvilio.actions;

import android.content.Intent;

import com.galvilio.diagnostics.EventLog;
import com.galvilio.service.ServiceHub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PolicyManagerTest extends EngineTestBase {

    @Test
    public void aServerPolicyAppliesItsSettingsWhileItsConditionHoldsAndAMalformedOneIsReported() throws Exception {
        // The default is applied at start, flagged: the user may change it.
        assertEquals("", ServiceHub.wifiState.getName().getValue());
        assertTrue(ServiceHub.wifiState.getName().isFlagged());

        // Policy 7 holds while the battery is not low. Policy 9 arrives last and is malformed: an
        // unknown condition type in a matchAll policy makes it fail.
        serve(policy(7, 10, "{\"type\":\"batteryLow\",\"negate\":true}", action("ads.interstitial.id", "\"ad-7\"")),
              policy(9, 30, "{\"type\":\"noSuchCondition\"}", action("ads.interstitial.id", "\"ad-9\"")));
        assertNull(manager.getPolicyIdFor(30));
        assertEquals("Failed Policies: 9", EventLog.getInstance().get("policy.Failed").getBody());
        assertEquals("ad-7", ServiceHub.wifiState.getName().getValue());
        // A value from a server policy of positive priority is locked.
        assertFalse(ServiceHub.wifiState.getName().isFlagged());

        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_LOW));
        idle();
        assertEquals("", ServiceHub.wifiState.getName().getValue());

        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_OKAY));
        idle();
        assertEquals("ad-7", ServiceHub.wifiState.getName().getValue());

        // A new set without policy 7 drops it, and its priority leads to no policy any more.
        serve(policy(8, 20, "", action("ads.interstitial.id", "\"ad-8\"")));
        assertNull(manager.getPolicyIdFor(10));
        assertEquals(8, manager.getPolicyIdFor(20).getValue());
    }
}
