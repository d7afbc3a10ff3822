/*
 * Holds the controller's Tagged enabled flag; for each observer notified, it unwraps Tagged and
 * then JsonBoolean and passes the boolean to WifiListener.onEnabledChanged.
 */
package com.galvilio.connectivity;

import com.galvilio.util.JsonBoolean;
import com.galvilio.util.ObjectState;
import com.galvilio.util.Tagged;

class ListenerNotifier extends ObjectState {
    final WifiController controller;

    ListenerNotifier(WifiController controller, Tagged state) {
        super(controller, state);
        this.controller = controller;
    }

    @Override
    protected void onObserverNotified(Object observer, Object value) {
        ((WifiListener) observer).onEnabledChanged(
                ((JsonBoolean) ((Tagged) value).getValue()).getValue()
        );
    }
}
