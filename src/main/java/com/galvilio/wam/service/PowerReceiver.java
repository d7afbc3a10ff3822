/*
 * Forwards each non-null power broadcast to the service handler as a PowerStateTask, so the state
 * change is applied there rather than inside onReceive.
 */
package com.galvilio.wam.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.galvilio.service.ServiceHub;

/**
 * Receives power state intents from the system.
 */
final class PowerReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }

        ServiceHub.handler.post(new PowerStateTask(this, intent));
    }
}
