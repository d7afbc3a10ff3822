/*
 * Keeps a connected flag, starting false, in a ConnectionStateUpdater; setConnected stores it, and
 * the updater tells ConnectionStateListener2 observers registered here about changes.
 */
package com.galvilio.f.portalcheck;

import com.galvilio.util.BooleanState;
import com.galvilio.util.ObserverList;

public class ConnectionStateHolder extends ObserverList<ConnectionStateListener2> {
    private BooleanState connectionState = new ConnectionStateUpdater(this, false);

    public void setConnected(boolean connected) {
        connectionState.setEnabled(connected);
    }

    public boolean isConnected() {
        return connectionState.isEnabled();
    }

}
