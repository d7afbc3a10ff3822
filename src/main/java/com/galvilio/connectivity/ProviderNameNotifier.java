/*
 * Holds the ProviderManager's provider name. On notification it passes the name to the listener's
 * onProviderNameChanged.
 */
package com.galvilio.connectivity;

import com.galvilio.util.ObjectState;

class ProviderNameNotifier extends ObjectState {
    final ProviderManager manager;

    ProviderNameNotifier(ProviderManager manager, String value) {
        super(manager, value);
        this.manager = manager;
    }

    protected void onObserverNotified(Object listener, Object value) {
        ((ProviderListener) listener).onProviderNameChanged((String) value);
    }
}
