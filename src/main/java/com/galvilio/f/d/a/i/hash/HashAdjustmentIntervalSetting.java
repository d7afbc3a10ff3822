package com.galvilio.f.d.a.i.hash;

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
 * Configuration node defining the hash adjustment interval
 */
public class HashAdjustmentIntervalSetting extends IntNode {
    /**
     * Creates new hash setting.
     *
     * @param id The setting ID
     */
    public HashAdjustmentIntervalSetting(final int id) {
        super(id);
    }

    /**
     * Creates new hash setting, based on the JsonObject.
     * This constructor is used by the parseNode method.
     *
     * @param obj Json object with the setting information
     * @param id Setting ID
     *
     * @throws JsonException On JSON error
     */
    public HashAdjustmentIntervalSetting(final JsonObject obj, final int id) throws JsonException {
        super(obj, id);
    }

    /**
     * A new node is built from the JSON rather than this one being changed, so one instance can
     * parse any number of entries.
     */
    @Override
    public ConfigNode parseNode(final JsonObject obj, final int id) throws JsonException {
        return new HashAdjustmentIntervalSetting(obj, id);
    }

    /**
     * Takes only the top node, which must be this type or the cast throws ClassCastException; the
     * value applied is the popped node's, not this instance's.
     */
    @Override
    public void process(final Stack<ConfigNode> parsedSettings) {
        final HashAdjustmentIntervalSetting node = (HashAdjustmentIntervalSetting) parsedSettings.pop();
        final RoutingSettings tunnelInfo = ServiceContext.getInstance().getTunnelInfo();

        // With no tunnel info the popped value is dropped; it is not pushed back onto the stack.
        if (tunnelInfo != null) {
            tunnelInfo.setHashAdjustmentInterval(new Tagged<IntValue>(node.value, node.isIdNonPositive()));
        }
    }

    @Override
    public String getTypeName() {
        return "scheduler.hash.adjustmentInterval";
    }
}
