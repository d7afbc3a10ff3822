/*
 * Holds a tagged state for a PortalManager. On notification it only signals the HotspotListener
 * through onStateChanged, passing no value.
 */
package com.galvilio.connectivity;

import com.galvilio.util.ObjectState;
import com.galvilio.util.Tagged;

class StateNotifier extends ObjectState {
    final PortalManager manager;

    StateNotifier(PortalManager manager, Tagged value) {
        super(manager, value);
        this.manager = manager;
    }

    protected void onObserverNotified(Object listener, Object value) {
        ((HotspotListener) listener).onStateChanged();
    }
}
