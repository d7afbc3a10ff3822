/*
 * Integer node for ads.interstitial.displayInterval, built from JSON or from an id alone through
 * IntNode. Processing pops the top fallback node and passes its value to
 * ServiceHub.wifiState.setConfig, tagged with whether that node's id is non-positive.
 */
package com.galvilio.config.ads;

import com.galvilio.policy.node.ConfigNode;
import com.galvilio.policy.node.IntNode;
import com.galvilio.service.ServiceHub;
import com.galvilio.util.IntValue;
import com.galvilio.util.Tagged;
import com.galvilio.lib.json.core.model.JsonException;
import com.galvilio.lib.json.core.model.JsonObject;

import java.util.Stack;

public class InterstitialIntervalSetting extends IntNode {
    /**
     * Only the id is passed up; the value the node then holds is whatever IntNode sets for this
     * constructor.
     */
    public InterstitialIntervalSetting(final int id) {
        super(id);
    }

    public InterstitialIntervalSetting(final JsonObject json, final int id) throws JsonException {
        super(json, id);
    }

    @Override
    public ConfigNode parseNode(final JsonObject json, final int id) throws JsonException {
        return new InterstitialIntervalSetting(json, id);
    }

    @Override
    public void process(final Stack<ConfigNode> fallbacks) {
        final InterstitialIntervalSetting fallback = (InterstitialIntervalSetting) fallbacks.pop();

        ServiceHub.wifiState.setConfig(new Tagged<IntValue>(fallback.value, fallback.isIdNonPositive()));
    }

    @Override
    public String getTypeName() {
        return "ads.interstitial.displayInterval";
    }
}
