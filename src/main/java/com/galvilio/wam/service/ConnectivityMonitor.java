package com.galvilio.wam.service;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Passes battery level and power state changes to the route manager while started.
 */
public class ConnectivityMonitor {

    /** Receives battery level changes. */
    private final BroadcastReceiver batteryReceiver = new BatteryReceiver();

    /** Receives battery low/okay and power connected/disconnected events. */
    private final BroadcastReceiver powerReceiver = new PowerReceiver();

    private boolean started = false;

    /** Starts the monitor. */
    public void start() {
        if (started) {
            return;
        }

        started = true;

        // The battery level broadcast is sticky, so the current level arrives at once.
        AceService.getInstance().registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_BATTERY_LOW);
        filter.addAction(Intent.ACTION_BATTERY_OKAY);
        filter.addAction(Intent.ACTION_POWER_CONNECTED);
        filter.addAction(Intent.ACTION_POWER_DISCONNECTED);

        AceService.getInstance().registerReceiver(powerReceiver, filter);
    }

    /** Stops the monitor. */
    public void stop() {
        if (!started) {
            return;
        }

        started = false;
        AceService.getInstance().unregisterReceiver(batteryReceiver);
        AceService.getInstance().unregisterReceiver(powerReceiver);
    }
}
