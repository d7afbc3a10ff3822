package com.galvilio.connectivity;

import com.galvilio.util.JsonBoolean;
import com.galvilio.util.ObjectState;
import com.galvilio.util.Tagged;

class RoamingNotifier extends ObjectState {
    final ProviderManager manager;

    RoamingNotifier(ProviderManager manager, Tagged value) {
        super(manager, value);
        this.manager = manager;
    }

    /**
     * The value must be a Tagged holding a JsonBoolean; its plain boolean is passed on.
     */
    protected void onObserverNotified(Object listener, Object value) {
        ((ProviderListener) listener).onRoamingChanged(((JsonBoolean) ((Tagged) value).getValue()).getValue());
    }
}
