/*
 * Tracks screen on/off by registering a ScreenStateReceiver for the screen-on and screen-off
 * broadcasts. The state is fed into ServiceHub.mobileState.setConnected. The registered flag makes
 * repeated register or unregister calls act only once, so the receiver is never registered twice.
 */
package com.galvilio.wam.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.PowerManager;

import com.galvilio.service.ServiceHub;

/**
 * Used for monitoring screen on/off state
 */
public class ScreenStateMonitor {
    static final String TAG = ScreenStateMonitor.class.getName();

    private final BroadcastReceiver screenReceiver = new ScreenStateReceiver(this);
    private boolean registered = false;

    public ScreenStateMonitor() {
    }

    public void register() {
        if (!registered) {
            registered = true;
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_SCREEN_ON);
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            AceService.getInstance().registerReceiver(screenReceiver, filter);

            // Report the current screen state right away
            PowerManager pow = (PowerManager) AceService.getInstance().getSystemService(Context.POWER_SERVICE);
            // Broadcasts only report changes, so the current state is read once at registration.
            // Without a PowerManager the screen is treated as off.
            boolean mayBeOn = (pow != null ? pow.isScreenOn() : false);
            ServiceHub.mobileState.setConnected(mayBeOn);
        }
    }

    public void unregister() {
        if (registered) {
            registered = false;
            AceService.getInstance().unregisterReceiver(screenReceiver);
        }
    }
}
