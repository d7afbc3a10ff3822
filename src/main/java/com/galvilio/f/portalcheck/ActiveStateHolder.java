/*
 * Keeps one active flag, starting false, inside an ActiveStateUpdaterImpl, so ActiveStateListener
 * observers registered on this list hear about its changes.
 */
package com.galvilio.f.portalcheck;

import com.galvilio.util.BooleanState;
import com.galvilio.util.ObserverList;

public class ActiveStateHolder extends ObserverList<ActiveStateListener> {
    private BooleanState activeState = new ActiveStateUpdaterImpl(this, false);

    public boolean isActive() {
        return activeState.isEnabled();
    }
}
