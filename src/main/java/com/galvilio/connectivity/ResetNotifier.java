/*
 * Holds a tagged value for a PortalManager. On notification it signals the HotspotListener through
 * onReset without passing the value.
 */
package com.galvilio.connectivity;

import com.galvilio.util.ObjectState;
import com.galvilio.util.Tagged;

class ResetNotifier extends ObjectState {
    final PortalManager manager;

    ResetNotifier(PortalManager manager, Tagged value) {
        super(manager, value);
        this.manager = manager;
    }

    protected void onObserverNotified(Object listener, Object value) {
        ((HotspotListener) listener).onReset();
    }
}
