/*
 * Keeps three limit settings, each in its own state object built with this observer list as owner,
 * so a change made through a setter reaches the registered LimitListener observers through the
 * matching binding. Getters read straight from those state objects.
 */
package com.galvilio.f.portalcheck;

import com.galvilio.util.BooleanState;
import com.galvilio.util.IntState;
import com.galvilio.util.ObserverList;

/**
 * Holds a count limit and roaming / background flags,
 * notifying {@link LimitListener} observers when they change
 */
public class DataLimits extends ObserverList<LimitListener> {
    /**
     * Starts at -1 with both flags false; each binding is built during construction and given this
     * list.
     */
    private IntState countLimit = new CountLimitBinding(this, -1);
    private BooleanState roamingEnabled = new RoamingBinding(this, false);
    private BooleanState backgroundEnabled = new BackgroundBinding(this, false);

    public int getCountLimit() {
        return countLimit.getValue();
    }

    public void setCountLimit(int mobileLimit) {
        countLimit.setValue(mobileLimit);
    }

    public void setRoaming(boolean enabled) {
        roamingEnabled.setEnabled(enabled);
    }

    public void setBackground(boolean enabled) {
        backgroundEnabled.setEnabled(enabled);
    }

    public boolean isRoaming() {
        return roamingEnabled.isEnabled();
    }

    public boolean isBackground() {
        return backgroundEnabled.isEnabled();
    }
}
