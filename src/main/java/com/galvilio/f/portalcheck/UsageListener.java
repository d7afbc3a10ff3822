package com.galvilio.f.portalcheck;

import com.galvilio.policy.AdProvider;

/**
 * Observer of setting changes; every callback does nothing by default
 */
public abstract class UsageListener {
    /**
     * Subclasses override only the callbacks they need; the rest stay no-ops.
     */
    public void onUsage(AdProvider provider) {

    }

    public void onCount(int count) {

    }

    public void onName(String name) {

    }

    public void onEnabled(boolean started) {

    }
}
