package com.galvilio.f.d.a.i.seamless;

import com.galvilio.lib.json.core.model.JsonException;
import com.galvilio.lib.json.core.model.JsonObject;
import com.galvilio.connectivity.RoutingSettings;
import com.galvilio.policy.node.ConfigNode;
import com.galvilio.policy.node.IntNode;
import com.galvilio.service.ServiceContext;
import com.galvilio.util.Tagged;

import java.util.Stack;

/**
 * Configuration node defining the seamless scheduler's poor RSSI threshold.
 */
public class PoorRssiThresholdSetting extends IntNode {
    /**
     * Creates new setting.
     *
     * @param id The setting ID
     */
    public PoorRssiThresholdSetting(final int id) {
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
    public PoorRssiThresholdSetting(final JsonObject obj, final int id) throws JsonException {
        super(obj, id);
    }

    /**
     * Returns a new node per JSON entry; this instance's value is not changed.
     */
    @Override
    public ConfigNode parseNode(final JsonObject obj, final int id) throws JsonException {
        return new PoorRssiThresholdSetting(obj, id);
    }

    /**
     * Consumes one node from the top of the stack; it must be a PoorRssiThresholdSetting or the
     * cast throws. The threshold comes from that popped node.
     */
    @Override
    public void process(final Stack<ConfigNode> parsedSettings) {
        final PoorRssiThresholdSetting node = (PoorRssiThresholdSetting) parsedSettings.pop();
        final RoutingSettings settings = ServiceContext.getInstance().getTunnelInfo();

        // Without tunnel info the threshold is dropped and the node stays removed.
        if (settings != null) {
            settings.setPoorRssiThreshold(new Tagged<>(node.value, node.isIdNonPositive()));
        }
    }

    @Override
    public String getTypeName() {
        return "scheduler.seamless.poorRssiThreshold";
    }
}
