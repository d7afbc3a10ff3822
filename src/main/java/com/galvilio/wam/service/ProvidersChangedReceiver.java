package com.galvilio.wam.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives location provider changes and queues an update pass, so that updates are requested
 * again when location services are turned on.
 */
class ProvidersChangedReceiver extends BroadcastReceiver {

    final LocationControllerImpl owner;

    ProvidersChangedReceiver(LocationControllerImpl owner) {
        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }

        owner.onHandlerTick();
    }
}
