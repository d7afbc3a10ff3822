/*
 * Holds the ProviderManager's network list. On notification it passes that list, as stored, to the
 * listener's onNetworksChanged.
 */
package com.galvilio.connectivity;

import com.galvilio.util.ObjectState;
import java.util.List;

class NetworksNotifier extends ObjectState {
    final ProviderManager manager;

    NetworksNotifier(ProviderManager manager, List value) {
        super(manager, value);
        this.manager = manager;
    }

    protected void onObserverNotified(Object listener, Object value) {
        ((ProviderListener) listener).onNetworksChanged((List) value);
    }
}
