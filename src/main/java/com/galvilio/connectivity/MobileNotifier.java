/*
 * Holds the tagged mobile request for a ProviderManager. On notification it only signals the
 * listener through onMobileChanged, passing no value.
 */
package com.galvilio.connectivity;

import com.galvilio.util.ObjectState;
import com.galvilio.util.Tagged;

class MobileNotifier extends ObjectState {
    final ProviderManager manager;

    MobileNotifier(ProviderManager manager, Tagged value) {
        super(manager, value);
        this.manager = manager;
    }

    protected void onObserverNotified(Object listener, Object value) {
        ((ProviderListener) listener).onMobileChanged();
    }
}
