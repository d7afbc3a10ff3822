package com.galvilio.f.d.a.uicontroller;

import com.galvilio.lib.json.core.model.JsonException;
import com.galvilio.lib.json.core.model.JsonObject;
import com.galvilio.connectivity.ProviderManager;
import com.galvilio.policy.node.ConfigNode;
import com.galvilio.policy.node.IntNode;
import com.galvilio.service.ServiceContext;
import com.galvilio.util.IntValue;
import com.galvilio.util.Tagged;

import java.util.Stack;

/**
 * Configuration node defining the limit of last used networks.
 */
public class LastUsedNetworksLimitSetting extends IntNode {
    /**
     * Creates new setting.
     *
     * @param id The setting ID
     */
    public LastUsedNetworksLimitSetting(final int id) {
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
    public LastUsedNetworksLimitSetting(final JsonObject obj, final int id) throws JsonException {
        super(obj, id);
    }

    /**
     * A fresh node is returned for each entry, so this instance's value never changes here.
     */
    @Override
    public ConfigNode parseNode(final JsonObject obj, final int id) throws JsonException {
        return new LastUsedNetworksLimitSetting(obj, id);
    }

    /**
     * Consumes only the top node, which must be a LastUsedNetworksLimitSetting or the cast throws;
     * the limit applied is the popped node's value, not this instance's.
     */
    @Override
    public void process(final Stack<ConfigNode> parsedSettings) {
        final LastUsedNetworksLimitSetting node = (LastUsedNetworksLimitSetting) parsedSettings.pop();
        final ServiceContext ctx = ServiceContext.getInstance();
        final ProviderManager providerState = ctx.getNetworkState();

        providerState.setBluetoothRequest(new Tagged<IntValue>(node.value, node.isIdNonPositive()));
    }

    @Override
    public String getTypeName() {
        return "uiController.lastUsedNetworksLimit";
    }
}
