package com.galvilio.f.portalcheck;

import com.galvilio.util.IntValue;
import com.galvilio.util.ObjectState;
import com.galvilio.util.Tagged;

/**
 * Forwards the integer value of a tagged setting to {@link UsageListener} observers
 */
class CountBinding extends ObjectState {
    final ChannelStateHolder owner;

    CountBinding(ChannelStateHolder holder, Tagged monitor) {
        super(holder, monitor);
        this.owner = holder;
    }

    /**
     * The value must be a Tagged setting wrapping an IntValue; its integer goes to onCount.
     */
    @Override
    protected void onObserverNotified(Object observer, Object value) {
        ((UsageListener) observer).onCount(((IntValue) ((Tagged) value).getValue()).getValue());
    }
}
