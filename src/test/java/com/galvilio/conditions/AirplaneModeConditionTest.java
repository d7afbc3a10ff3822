/*
 * Serves a policy that turns special events off while the device is in airplane mode. It first
 * marks the internet as available, so special events stay on. It then switches airplane mode on
 * through the system setting and its broadcast, after which special events must be off.
 */
package com.galvilio.conditions;

import android.content.Intent;
import android.provider.Settings;

import com.galvilio.actions.EngineTestBase;
import com.galvilio.service.ServiceHub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AirplaneModeConditionTest extends EngineTestBase {

    @Test
    public void aPolicyInAirplaneModeAppliesInAirplaneModeAndNotWhenTheInternetIsAvailable() throws Exception {
        serve(policy(9, 5, "{\"type\":\"inAirplaneMode\"}", action("notificationListener.specialEventsEnabled", "false")));

        // As the portal check's pass records it.
        ServiceHub.store.setAvailable(true);
        idle();
        assertTrue(specialEvents());

        // The system setting is written before the broadcast is sent, so the state is already on
        // by the time the change is announced.
        Settings.System.putInt(app.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 1);
        app.sendBroadcast(new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED));
        idle();
        assertFalse(specialEvents());
    }
}
