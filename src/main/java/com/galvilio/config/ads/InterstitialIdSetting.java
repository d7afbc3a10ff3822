/*
 * String node for ads.interstitial.id, built from JSON through StringNode or from a given value.
 * Processing pops the top fallback node and sends its string to ServiceHub.wifiState.setName,
 * tagged with whether that node's id is non-positive.
 */
package com.galvilio.config.ads;

import com.galvilio.policy.node.ConfigNode;
import com.galvilio.policy.node.StringNode;
import com.galvilio.service.ServiceHub;
import com.galvilio.util.Tagged;
import com.galvilio.lib.json.core.model.JsonException;
import com.galvilio.lib.json.core.model.JsonObject;

import java.util.Stack;

public class InterstitialIdSetting extends StringNode {
    public InterstitialIdSetting(final JsonObject json, final int id) throws JsonException {
        super(json, id);
    }

    public InterstitialIdSetting(final String value) {
        super(value);
    }

    @Override
    public ConfigNode parseNode(final JsonObject json, final int id) throws JsonException {
        return new InterstitialIdSetting(json, id);
    }

    @Override
    public void process(final Stack<ConfigNode> fallbacks) {
        // The popped node, not this instance, supplies the value; a top node of another type
        // throws ClassCastException.
        final InterstitialIdSetting fallback = (InterstitialIdSetting) fallbacks.pop();

        ServiceHub.wifiState.setName(new Tagged<String>(fallback.value, fallback.isIdNonPositive()));
    }

    @Override
    public String getTypeName() {
        return "ads.interstitial.id";
    }
}
