/*
 * Holds the tagged request set by ProviderManager.setLteRequest. On notification it only signals
 * the listener through onRoamingStateChanged.
 */
package com.galvilio.connectivity;

import com.galvilio.util.ObjectState;
import com.galvilio.util.Tagged;

class RoamingStateNotifier extends ObjectState {
    final ProviderManager manager;

    RoamingStateNotifier(ProviderManager manager, Tagged value) {
        super(manager, value);
        this.manager = manager;
    }

    protected void onObserverNotified(Object listener, Object value) {
        ((ProviderListener)listener).onRoamingStateChanged();
    }
}
