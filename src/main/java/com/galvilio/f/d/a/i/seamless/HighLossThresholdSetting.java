package com.galvilio.f.d.a.i.seamless;

import com.galvilio.lib.json.core.model.JsonException;
import com.galvilio.lib.json.core.model.JsonObject;
import com.galvilio.connectivity.RoutingSettings;
import com.galvilio.policy.node.ConfigNode;
import com.galvilio.policy.node.IntNode;
import com.galvilio.service.ServiceContext;
import com.galvilio.util.IntValue;
import com.galvilio.util.Tagged;

import java.util.Stack;

/**
 * Configuration node defining the seamless scheduler's high loss threshold.
 */
public class HighLossThresholdSetting extends IntNode {
    /**
     * Creates new setting.
     *
     * @param id The setting ID
     */
    public HighLossThresholdSetting(final int id) {
        super(id);
    }

    /**
     * Creates new setting, based on the JsonObject.
     * This constructor is used by the parseNode method.
     *
     * @param obj Json object with the setting information
     * @param id Setting ID
     *
     * @throws JsonException Thrown if JSON is invalid
     */
    public HighLossThresholdSetting(final JsonObject obj, final int id) throws JsonException {
        super(obj, id);
    }

    /**
     * A fresh node is returned for every JSON entry; this instance keeps its own value.
     */
    @Override
    public ConfigNode parseNode(final JsonObject obj, final int id) throws JsonException {
        return new HighLossThresholdSetting(obj, id);
    }

    /**
     * Removes exactly one node from the stack; it must be a HighLossThresholdSetting or the cast
     * fails. The threshold applied is the popped node's value.
     */
    @Override
    public void process(final Stack<ConfigNode> parsedSettings) {
        final HighLossThresholdSetting node = (HighLossThresholdSetting) parsedSettings.pop();
        final RoutingSettings settings = ServiceContext.getInstance().getTunnelInfo();

        // If there is no tunnel info the value is discarded and the stack stays one shorter.
        if (settings != null) {
            settings.setHighLossThreshold(new Tagged<IntValue>(node.value, node.isIdNonPositive()));
        }
    }

    @Override
    public String getTypeName() {
        return "scheduler.seamless.highLossThreshold";
    }
}
