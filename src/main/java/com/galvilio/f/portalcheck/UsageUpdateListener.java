package com.galvilio.f.portalcheck;

import com.galvilio.policy.NetworkType2;
import com.galvilio.policy.TrafficCounter;

/**
 * Receives usage increments per network type and notices
 * when the plan settings change
 */
public abstract class UsageUpdateListener {
    /**
     * onStart, onStop, onRefresh and onReset follow billing day, mobile, Wi-Fi and roaming plan
     * changes.
     */
    public void onStart() {

    }

    public void onUsage(NetworkType2 status, TrafficCounter adjusted) {

    }

    public void onStop() {

    }

    public void onRefresh() {

    }

    public void onReset() {
    }
}
