/*
 * Holds a ProviderManager's default provider package. On notification it calls the listener's
 * onDefaultProviderChanged without passing the new value.
 */
package com.galvilio.connectivity;

import com.galvilio.util.ObjectState;

class DefaultProviderNotifier extends ObjectState {
    final ProviderManager manager;

    DefaultProviderNotifier(ProviderManager manager, String value) {
        super(manager, value);
        this.manager = manager;
    }

    protected void onObserverNotified(Object listener, Object value) {
        ((ProviderListener) listener).onDefaultProviderChanged();
    }
}
