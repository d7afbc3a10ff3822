/*
 * Passes a DataLimits background flag to observers: each notification from the inherited
 * BooleanState casts the observer to LimitListener and calls its setBackground.
 */
package com.galvilio.f.portalcheck;

import com.galvilio.util.BooleanState;

/**
 * Forwards background flag changes to {@link LimitListener} observers
 */
class BackgroundBinding extends BooleanState {
    final DataLimits owner;

    BackgroundBinding(DataLimits dataLimits, boolean enabled) {
        super(dataLimits, enabled);
        this.owner = dataLimits;
    }

    @Override
    public void onEnabledChanged(Object observer, boolean enabled) {
        ((LimitListener) observer).setBackground(enabled);
    }
}
