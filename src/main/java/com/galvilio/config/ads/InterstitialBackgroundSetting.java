/*
 * Boolean node for ads.interstitial.displayInBackground, built from JSON through BooleanNode or
 * straight from a value. Processing reads the node on top of the fallbacks stack, not this one,
 * and passes its value to ServiceHub.wifiState.setSignal, tagged with whether that node's id is
 * non-positive.
 */
package com.galvilio.config.ads;

import com.galvilio.policy.node.BooleanNode;
import com.galvilio.policy.node.ConfigNode;
import com.galvilio.service.ServiceHub;
import com.galvilio.util.JsonBoolean;
import com.galvilio.util.Tagged;
import com.galvilio.lib.json.core.model.JsonException;
import com.galvilio.lib.json.core.model.JsonObject;

import java.util.Stack;

public class InterstitialBackgroundSetting extends BooleanNode {
    public InterstitialBackgroundSetting(final JsonObject json, final int id) throws JsonException {
        super(json, id);
    }

    public InterstitialBackgroundSetting(final boolean value) {
        super(value);
    }

    @Override
    public ConfigNode parseNode(final JsonObject json, final int id) throws JsonException {
        return new InterstitialBackgroundSetting(json, id);
    }

    @Override
    public void process(final Stack<ConfigNode> fallbacks) {
        // Only one node is popped; an empty stack throws EmptyStackException and a top node of
        // another type throws ClassCastException.
        final InterstitialBackgroundSetting fallback = (InterstitialBackgroundSetting) fallbacks.pop();

        ServiceHub.wifiState.setSignal(new Tagged<JsonBoolean>(fallback.value, fallback.isIdNonPositive()));
    }

    @Override
    public String getTypeName() {
        return "ads.interstitial.displayInBackground";
    }
}
