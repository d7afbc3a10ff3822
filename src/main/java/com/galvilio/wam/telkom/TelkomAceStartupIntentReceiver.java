/*
 * Broadcast receiver that starts TelkomAceService when a broadcast arrives and the service handler
 * is not already running.
 */
package com.galvilio.wam.telkom;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.galvilio.service.ServiceHub;
import com.galvilio.i.logging.Logger;

public class TelkomAceStartupIntentReceiver extends BroadcastReceiver
{
    private static final String TAG = TelkomAceStartupIntentReceiver.class.getName();

    @Override
    public void onReceive(Context context, Intent intent)
    {
        // Returns without action on a null context or when ServiceHub.handler reports alive, so
        // repeated broadcasts do not start the service again.
        if (context == null || ServiceHub.handler.isAlive())
        {
            return;
        }

        Logger.debug(TAG,"Received subscribed intent; starting TelkomAceStartupIntentReceiver");
        Intent serviceIntent = new Intent(context, TelkomAceService.class);
        context.startService(serviceIntent);
    }
}
