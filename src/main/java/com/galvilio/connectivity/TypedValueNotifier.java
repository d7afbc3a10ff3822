/*
 * Holds a PortalManager's tagged flag. On notification it unwraps the flag and passes the plain
 * boolean to the HotspotListener's onFlagChanged.
 */
package com.galvilio.connectivity;

import com.galvilio.util.JsonBoolean;
import com.galvilio.util.ObjectState;
import com.galvilio.util.Tagged;
import com.galvilio.util.TimeUtils;

class TypedValueNotifier extends ObjectState {
    final PortalManager manager;

    TypedValueNotifier(PortalManager manager, Tagged value) {
        super(manager, value);
        this.manager = manager;
    }

    protected void onObserverNotified(Object listener, Object value) {
        // A false flag first stamps the manager's instanceId with the current time in seconds.
        // This runs once for each listener notified, so with several listeners the stamp is taken
        // again each time.
        if (!((JsonBoolean)(((Tagged) value).getValue())).getValue()) {
            manager.instanceId = TimeUtils.currentSeconds();
        }

        ((HotspotListener) listener).onFlagChanged(((JsonBoolean)(((Tagged) value).getValue())).getValue());
    }
}
