/*
 * BroadcastReceiver registered by AirplaneModeMonitor. It does no work in onReceive itself: it
 * wraps each non-null intent in an AirplaneModeEventTask and enqueues it on ServiceHub.handler.
 */
package com.galvilio.wam.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.galvilio.service.ServiceHub;

class AirplaneModeReceiver extends BroadcastReceiver
{
    final AirplaneModeMonitor owner;

    AirplaneModeReceiver(AirplaneModeMonitor owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            ServiceHub.handler.enqueue(new AirplaneModeEventTask(this, intent));
        }
    }
}
