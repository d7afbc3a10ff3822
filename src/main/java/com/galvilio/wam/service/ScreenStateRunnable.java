/*
 * Runs on the ServiceHub handler and turns a screen broadcast into mobileState.setConnected: false
 * for screen off and true for screen on.
 */
package com.galvilio.wam.service;

import android.content.Intent;

import com.galvilio.service.ServiceHub;
import com.galvilio.i.logging.Logger;

class ScreenStateRunnable implements Runnable {
    final ScreenStateReceiver owner;
    final Intent intent;

    ScreenStateRunnable(ScreenStateReceiver o, Intent i) {
        owner = o;
        intent = i;
    }

    @Override
    public void run() {
        Logger.debug(ScreenStateMonitor.TAG, "Received ", intent.getAction(), " intent");

        if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
            ServiceHub.mobileState.setConnected(false);
        } else if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
            ServiceHub.mobileState.setConnected(true);
        } else {
            // Any other action throws. The monitor's filter subscribes only to the two screen
            // actions.
            throw new IllegalStateException("Received unknown intent, " + intent.getAction());
        }
    }
}
