/*
 * Holds a status string for a WifiController. On notification it passes that string to the
 * WifiListener's onStatus.
 */
package com.galvilio.connectivity;

import com.galvilio.util.ObjectState;

class ProviderSetter extends ObjectState {
    final WifiController controller;

    ProviderSetter(WifiController controller, String value) {
        super(controller, value);
        this.controller = controller;
    }

    protected void onObserverNotified(Object listener, Object value) {
        ((WifiListener) listener).onStatus((String) value);
    }
}
