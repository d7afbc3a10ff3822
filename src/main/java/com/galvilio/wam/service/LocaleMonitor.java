/*
 * Watches for system locale changes while started. start registers a LocaleChangeReceiver on the
 * AceService instance and pushes the current language tag to the quality manager, and stop
 * unregisters it. The started flag makes a repeated start or stop a no-op.
 */
package com.galvilio.wam.service;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;

import com.galvilio.service.ServiceHub;
import com.galvilio.wam.AppUtils;

public class LocaleMonitor {
    static final String TAG = LocaleMonitor.class.getName();

    /** Receives notifications of language change events and handles them. */
    private final BroadcastReceiver localeReceiver = new LocaleChangeReceiver(this);

    private boolean started = false;

    /** Starts the locale monitor. */
    public void start() {
        if (started) {
            // Already started
            return;
        }

        started = true;

        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_LOCALE_CHANGED);

        AceService.getInstance().registerReceiver(localeReceiver, filter);

        ServiceHub.qualityManager.setName(AppUtils.getLanguageTag());
    }

    /** Stops the locale monitor. */
    public void stop() {
        if (!started) {
            // Already stopped
            return;
        }

        started = false;
        // Only reached while registered, since Android throws when a receiver that is not
        // registered is unregistered.
        AceService.getInstance().unregisterReceiver(localeReceiver);
    }
}
