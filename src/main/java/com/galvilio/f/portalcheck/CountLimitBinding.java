/*
 * Passes a DataLimits count limit to observers: each value notification from the inherited
 * IntState casts the observer to LimitListener and calls setCountLimit.
 */
package com.galvilio.f.portalcheck;

import com.galvilio.util.IntState;

/**
 * Forwards count limit changes to {@link LimitListener} observers
 */
class CountLimitBinding extends IntState {
    final DataLimits owner;

    CountLimitBinding(DataLimits dataLimits, int value) {
        super(dataLimits, value);
        this.owner = dataLimits;
    }

    @Override
    public void onValueChanged(Object observer, int newValue) {
        ((LimitListener) observer).setCountLimit(newValue);
    }
}
