/*
 * Boolean state owned by a ConnectionStateHolder; on a change it forwards the new flag to the
 * observer it is handed through onConnectionChanged.
 */
package com.galvilio.f.portalcheck;

import com.galvilio.util.BooleanState;

class ConnectionStateUpdater extends BooleanState {
    final ConnectionStateHolder owner;

    ConnectionStateUpdater(ConnectionStateHolder owner, boolean initialState) {
        super(owner, initialState);
        this.owner = owner;
    }

    @Override
    public void onEnabledChanged(Object observer, boolean enabled) {
        ((ConnectionStateListener2)observer).onConnectionChanged(enabled);
    }
}
