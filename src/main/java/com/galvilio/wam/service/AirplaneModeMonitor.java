package com.galvilio.wam.service;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.provider.Settings;

import com.galvilio.service.ServiceHub;
import com.galvilio.i.logging.Logger;

/**
 * Class for monitoring airplane mode changes.
 */
public class AirplaneModeMonitor
{
    static final String TAG = AirplaneModeMonitor.class.getName();

    private boolean registered = false;
    private final BroadcastReceiver receiver = new AirplaneModeReceiver(this);

    /**
     * Check the current status of airplane mode.
     *
     * @return True if airplane mode is enabled, false if it is not.
     */
    public static boolean isAirplaneModeOn() {
        if (Build.VERSION.SDK_INT < 17) {
        }
        // Needs a running AceService instance; an exception here is caught and logged by
        // updateAirplaneState.
        return Settings.System.getInt(AceService.getInstance().getContentResolver(),
            Settings.System.AIRPLANE_MODE_ON, 0) != 0;
    }

    final void updateAirplaneState() {
        // A failure is only logged, and the stored airplane state keeps its previous value.
        try {
            ServiceHub.store.setAirplaneMode(isAirplaneModeOn());
        } catch (Exception e) {
            Logger.debug(TAG, "Unable to update airplane mode state");
            e.printStackTrace();
        }
    }

    /**
     * Start monitoring for airplane mode changes.
     */
    public void register() {
        // The flag prevents double registration, and it lets unregister skip unregisterReceiver,
        // which throws for a receiver that was never registered.
        if (!registered) {
            registered = true;
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(Intent.ACTION_AIRPLANE_MODE_CHANGED);
            AceService.getInstance().registerReceiver(receiver, intentFilter);
            // The broadcast only reports later changes, so the current state is read once at
            // registration.
            updateAirplaneState();
        }
    }

    /**
     * Stop receiving airplane mode change notifications.
     */
    public void unregister() {
        if (registered) {
            registered = false;
            AceService.getInstance().unregisterReceiver(receiver);
        }
    }
}
