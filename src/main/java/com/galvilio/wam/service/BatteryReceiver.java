/*
 * Forwards each non-null battery broadcast to the service handler as a BatteryLevelTask, so the
 * level is read and applied there rather than inside onReceive.
 */
package com.galvilio.wam.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.galvilio.service.ServiceHub;

/**
 * Receives battery level intents from the system.
 */
final class BatteryReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }

        ServiceHub.handler.post(new BatteryLevelTask(this, intent));
    }
}
