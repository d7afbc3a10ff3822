/*
 * Object state behind ChannelStateHolder's name property; a notified UsageListener receives the
 * string taken out of the tag through onName.
 */
package com.galvilio.f.portalcheck;

import com.galvilio.util.ObjectState;
import com.galvilio.util.Tagged;

class ChannelNameUpdater extends ObjectState {
    final ChannelStateHolder owner;

    ChannelNameUpdater(ChannelStateHolder owner, Tagged<String> value) {
        super(owner, value);
        this.owner = owner;
    }

    @Override
    protected void onObserverNotified(Object observer, Object value) {
        UsageListener listener = (UsageListener) observer;

        listener.onName(((Tagged<String>) value).getValue());
    }
}
