package com.galvilio.f.portalcheck;

import com.galvilio.policy.NetworkType2;
import com.galvilio.policy.TrafficCounter;

/**
 * Receives incremental usage for a named source and its network type
 */
public abstract class UsageObserver {
    /**
     * No-op by default; delta is the traffic since the previous report.
     */
    public void onUsageUpdate(String name, NetworkType2 status, TrafficCounter delta) {

    }
}
