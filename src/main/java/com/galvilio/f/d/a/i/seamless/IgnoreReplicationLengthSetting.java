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
 * Configuration node defining the seamless scheduler's ignore replication length.
 */
public class IgnoreReplicationLengthSetting extends IntNode {
    /**
     * Creates new setting.
     *
     * @param id The setting ID
     */
    public IgnoreReplicationLengthSetting(final int id) {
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
    public IgnoreReplicationLengthSetting(final JsonObject obj, final int id) throws JsonException {
        super(obj, id);
    }

    /**
     * Each parsed entry becomes its own node, so this instance can parse repeatedly.
     */
    @Override
    public ConfigNode parseNode(final JsonObject obj, final int id) throws JsonException {
        return new IgnoreReplicationLengthSetting(obj, id);
    }

    /**
     * Pops only the top node, which must be an IgnoreReplicationLengthSetting or the cast throws;
     * the length applied is read from that node, not from this one.
     */
    @Override
    public void process(final Stack<ConfigNode> parsedSettings) {
        final IgnoreReplicationLengthSetting node = (IgnoreReplicationLengthSetting) parsedSettings.pop();
        final RoutingSettings settings = ServiceContext.getInstance().getTunnelInfo();

        // When tunnel info is null the setting is discarded; the popped node is not pushed back.
        if (settings != null) {
            settings.setIgnoreReplicationLength(new Tagged<IntValue>(node.value, node.isIdNonPositive()));
        }
    }

    @Override
    public String getTypeName() {
        return "scheduler.seamless.ignoreReplicationLength";
    }
}
