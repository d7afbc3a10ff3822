/*
 * Sends the boot-completed broadcast to the app's own package and checks that the next service
 * started is TelkomAceService.
 */
package com.galvilio.wam.telkom;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TelkomAceStartupIntentReceiverTest
{
    @Test
    public void bootBroadcastStartsTheService()
    {
        Application app = RuntimeEnvironment.getApplication();

        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.getPackageName()));
        // The broadcast reaches its receiver only when the main looper runs, so the service start
        // is recorded after this.
        shadowOf(android.os.Looper.getMainLooper()).idle();

        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(TelkomAceService.class.getName(), started.getComponent().getClassName());
    }
}
