package com.galvilio.f.portalcheck;

/**
 * Receives changes of the count limit and the roaming and background toggles
 */
public class LimitListener {
    /**
     * Concrete with no-op methods, so subclasses override only what they need.
     */
    public void setCountLimit(int mobileLimit) {

    }

    public void setBackground(boolean enabled) {
    }

    public void setRoaming(boolean enabled) {
    }

}
