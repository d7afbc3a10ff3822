/*
 * Holds four tagged channel values, each in its own ObjectState subclass, for UsageListener
 * observers registered on this list. Every setter stores through that state object, whose updater
 * decides what the observers hear, and the getters cast the stored object back to its tagged type.
 * All four start as null, so each getter returns null until its matching setter runs.
 */
package com.galvilio.f.portalcheck;

import com.galvilio.policy.AdProvider;
import com.galvilio.util.IntValue;
import com.galvilio.util.JsonBoolean;
import com.galvilio.util.ObjectState;
import com.galvilio.util.ObserverList;
import com.galvilio.util.Tagged;

public class ChannelStateHolder extends ObserverList<UsageListener> {
    /**
     * Bound to ChannelConfigUpdater, so a value set here reaches observers as onUsage with the
     * bare AdProvider.
     */
    protected ObjectState availableProperty = new ChannelConfigUpdater(this, null);
    /**
     * Bound to ChannelNameUpdater, which reports changes through onName.
     */
    protected ObjectState nameProperty = new ChannelNameUpdater(this, null);
    protected ObjectState signalProperty = new UsageBinding(this, null);
    protected ObjectState configProperty = new CountBinding(this, null);

    public Tagged<AdProvider> getAvailable() {
        return (Tagged<AdProvider>) availableProperty.getValue();
    }

    public void setAvailable(Tagged<AdProvider> available) {
        this.availableProperty.setValue(available);
    }

    public Tagged<String> getName() {
        return (Tagged<String>) nameProperty.getValue();
    }

    public void setName(Tagged<String> name) {
        this.nameProperty.setValue(name);
    }

    public Tagged<JsonBoolean> getSignal() {
        return (Tagged<JsonBoolean>) signalProperty.getValue();
    }

    public void setSignal(Tagged<JsonBoolean> signal) {
        this.signalProperty.setValue(signal);
    }

    public Tagged<IntValue> getConfig() {
        return (Tagged<IntValue>) configProperty.getValue();
    }

    public void setConfig(Tagged<IntValue> count) {
        this.configProperty.setValue(count);
    }

}
