/*
 * Holds a PortalManager's tagged integer. The value must be a Tagged holding an IntValue; it is
 * unwrapped to a plain int for the HotspotListener's onValueChanged.
 */
package com.galvilio.connectivity;

import com.galvilio.util.IntValue;
import com.galvilio.util.ObjectState;
import com.galvilio.util.Tagged;

class ValueNotifier extends ObjectState {
    final PortalManager manager;

    ValueNotifier(PortalManager manager, Tagged value) {
        super(manager, value);
        this.manager = manager;
    }

    protected void onObserverNotified(Object listener, Object value) {
        ((HotspotListener) listener).onValueChanged(((IntValue)(((Tagged) value).getValue())).getValue());
    }
}
