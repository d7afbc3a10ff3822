/*
 * Boolean state owned by an ActiveStateHolder, starting at the value the holder passes; on a
 * change it calls onActiveChanged with the new value on the observer it is handed.
 */
package com.galvilio.f.portalcheck;

import com.galvilio.util.BooleanState;

class ActiveStateUpdaterImpl extends BooleanState {
    final ActiveStateHolder owner;

    ActiveStateUpdaterImpl(ActiveStateHolder owner, boolean initialValue) {
        super(owner, initialValue);
        this.owner = owner;
    }

    @Override
    protected void onEnabledChanged(Object observer, boolean enabled) {
        ((ActiveStateListener)observer).onActiveChanged(enabled);
    }
}
