/*
 * Holds the ProviderManager's selected name. On notification it only signals the listener through
 * onSelectionChanged, passing no value.
 */
package com.galvilio.connectivity;

import com.galvilio.util.ObjectState;

class SelectionNotifier extends ObjectState {
    final ProviderManager manager;

    SelectionNotifier(ProviderManager manager, String value) {
        super(manager, value);
        this.manager = manager;
    }

    @Override
    protected void onObserverNotified(final Object listener, Object value) {
        ((ProviderListener) listener).onSelectionChanged();
    }
}
