/*
 * Holds the ProviderManager's enabled flag as a JsonBoolean. On notification it unwraps the flag
 * and passes the plain boolean to the listener's onEnabledChanged.
 */
package com.galvilio.connectivity;

import com.galvilio.util.JsonBoolean;
import com.galvilio.util.ObjectState;

class EnabledNotifier extends ObjectState {
    final ProviderManager manager;

    EnabledNotifier(ProviderManager manager, JsonBoolean value) {
        super(manager, value);
        this.manager = manager;
    }

    protected void onObserverNotified(Object listener, Object value) {
        ((ProviderListener) listener).onEnabledChanged(((JsonBoolean) value).getValue());
    }
}
