/*
 * Holds the ProviderManager's service map. On notification it only signals the listener through
 * onServiceMapChanged, passing no value.
 */
package com.galvilio.connectivity;

import com.galvilio.util.ObjectState;
import java.util.Map;

class ServiceMapNotifier extends ObjectState {
    final ProviderManager manager;

    ServiceMapNotifier(ProviderManager manager, Map value) {
        super(manager, value);
        this.manager = manager;
    }

    protected void onObserverNotified(Object listener, Object value) {
        ((ProviderListener) listener).onServiceMapChanged();
    }
}
