/*
 * Object state behind ChannelStateHolder's available property; a notified observer is cast to
 * UsageListener and gets the AdProvider taken out of the tag through onUsage.
 */
package com.galvilio.f.portalcheck;

import com.galvilio.policy.AdProvider;
import com.galvilio.util.ObjectState;
import com.galvilio.util.Tagged;

class ChannelConfigUpdater extends ObjectState {
    final ChannelStateHolder owner;

    ChannelConfigUpdater(ChannelStateHolder owner, Tagged<AdProvider> value) {
        super(owner, value);
        this.owner = owner;
    }

    @Override
    protected void onObserverNotified(Object observer, Object value) {
        UsageListener listener = (UsageListener) observer;

        listener.onUsage(((Tagged<AdProvider>) value).getValue());
    }
}
