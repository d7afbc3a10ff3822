/*
 * Receives screen broadcasts and defers the work by posting a ScreenStateRunnable to the
 * ServiceHub handler. A null intent is ignored.
 */
package com.galvilio.wam.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.galvilio.service.ServiceHub;

class ScreenStateReceiver extends BroadcastReceiver {
    final ScreenStateMonitor owner;

    ScreenStateReceiver(ScreenStateMonitor o) {
        owner = o;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            ServiceHub.handler.post(new ScreenStateRunnable(this, intent));
        }
    }
}
