/*
 * Runnable carrying one broadcast from AirplaneModeReceiver. When run it logs the action, and only
 * for the airplane-mode-changed action it has the owning AirplaneModeMonitor re-read and store the
 * airplane state.
 */
package com.galvilio.wam.service;

import android.content.Intent;

import com.galvilio.i.logging.Logger;

class AirplaneModeEventTask implements Runnable
{
    final AirplaneModeReceiver receiver;
    final Intent intent;

    AirplaneModeEventTask(AirplaneModeReceiver receiver, Intent intent) {
        this.receiver = receiver;
        this.intent = intent;
    }

    @Override
    public void run() {
        Logger.debug(AirplaneModeMonitor.TAG, "Received ", intent.getAction(), " intent");
        if (Intent.ACTION_AIRPLANE_MODE_CHANGED.equals(intent.getAction())) {
            receiver.owner.updateAirplaneState();
        }
    }
}
