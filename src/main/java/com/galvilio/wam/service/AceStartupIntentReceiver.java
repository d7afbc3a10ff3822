/*
 * Starts AceService when a subscribed broadcast arrives, unless the ServiceHub handler already
 * reports itself alive.
 */
package com.galvilio.wam.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.galvilio.service.ServiceHub;
import com.galvilio.i.logging.Logger;

public class AceStartupIntentReceiver extends BroadcastReceiver
{
    private static final String TAG = AceStartupIntentReceiver.class.getName();

    @Override
    public void onReceive(final Context context, final Intent intent)
    {
        // With a null context no service can be started, so the broadcast is ignored.
        if (context != null) {
            // If the handler is already alive, do nothing
            if (ServiceHub.handler.isAlive()) {
                return;
            }

            Logger.debug(TAG, "Received subscribed intent; starting AceService");

            // Try starting the service
            context.startService(new Intent(context, AceService.class));
        }
    }
}
