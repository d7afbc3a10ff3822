package com.galvilio.f.portalcheck;

import com.galvilio.util.JsonBoolean;
import com.galvilio.util.ObjectState;
import com.galvilio.util.Tagged;

/**
 * Forwards the boolean value of a tagged setting to {@link UsageListener} observers
 */
class UsageBinding extends ObjectState {
    final ChannelStateHolder owner;

    UsageBinding(ChannelStateHolder holder, Tagged monitor) {
        super(holder, monitor);
        this.owner = holder;
    }

    /**
     * The value must be a Tagged setting wrapping a JsonBoolean; its boolean goes to onEnabled.
     */
    @Override
    protected void onObserverNotified(Object observer, Object value) {
        ((UsageListener) observer).onEnabled(((JsonBoolean) ((Tagged) value).getValue()).getValue());
    }
}
