/*
 * Sends screen and battery broadcasts to the running service and checks the ServiceHub state that
 * its receivers set and the policy conditions read. It then sends the opposite broadcasts and
 * checks that the state flips back.
 */
package com.galvilio.wam.service;

import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import com.galvilio.service.ServiceHub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MonitorsTest extends ServiceTestBase
{
    @Test
    public void screenAndBatteryBroadcastsReachTheStateTheConditionsRead() throws Exception
    {
        startService();
        Context app = RuntimeEnvironment.getApplication();

        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_LOW));
        app.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        // Level 37 on a scale of 50 is 74 percent, the value expected as the count limit.
        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 37).putExtra(BatteryManager.EXTRA_SCALE, 50));
        // Broadcasts are handled on the loopers, so the state is read only after idle.
        idle();

        assertFalse(ServiceHub.mobileState.isConnected());
        assertTrue(ServiceHub.dataLimits.isRoaming());
        assertTrue(ServiceHub.dataLimits.isBackground());
        assertEquals(74, ServiceHub.dataLimits.getCountLimit());

        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_OKAY));
        idle();

        assertTrue(ServiceHub.mobileState.isConnected());
        // Battery okay clears the low flag that was set earlier.
        assertFalse(ServiceHub.dataLimits.isRoaming());

        stopService();
    }
}
