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
 * Configuration node defining the seamless scheduler's interval for retrying
 * a higher priority network.
 */
public class RetryHigherPriorityIntervalSetting extends IntNode {
    /**
     * Creates new setting.
     *
     * @param id The setting ID
     */
    public RetryHigherPriorityIntervalSetting(final int id) {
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
    public RetryHigherPriorityIntervalSetting(final JsonObject obj, final int id) throws JsonException {
        super(obj, id);
    }

    /**
     * Builds a separate node from the JSON; this instance is left as it was.
     */
    @Override
    public ConfigNode parseNode(final JsonObject obj, final int id) throws JsonException {
        return new RetryHigherPriorityIntervalSetting(obj, id);
    }

    /**
     * Removes exactly the top node, which must be a RetryHigherPriorityIntervalSetting or the cast
     * throws; the interval applied is read from the popped node, not from this instance.
     */
    @Override
    public void process(final Stack<ConfigNode> parsedSettings) {
        final RetryHigherPriorityIntervalSetting node = (RetryHigherPriorityIntervalSetting) parsedSettings.pop();
        final RoutingSettings settings = ServiceContext.getInstance().getTunnelInfo();

        // If tunnel info is null the interval is dropped and the popped node is lost.
        if (settings != null) {
            settings.setRetryHigherPriorityInterval(new Tagged<>(node.value, node.isIdNonPositive()));
        }
    }

    @Override
    public String getTypeName() {
        return "scheduler.seamless.retryHigherPriorityInterval";
    }
}
