/*
 * Passes a DataLimits roaming flag to observers: each notification from the inherited BooleanState
 * casts the observer to LimitListener and calls its setRoaming.
 */
package com.galvilio.f.portalcheck;

import com.galvilio.util.BooleanState;

/**
 * Forwards roaming flag changes to {@link LimitListener} observers
 */
class RoamingBinding extends BooleanState {
    final DataLimits owner;

    RoamingBinding(DataLimits dataLimits, boolean enabled) {
        super(dataLimits, enabled);
        this.owner = dataLimits;
    }

    @Override
    public void onEnabledChanged(Object observer, boolean enabled) {
        ((LimitListener) observer).setRoaming(enabled);
    }
}
