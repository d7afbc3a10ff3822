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
 * Configuration node defining the offline list distance.
 */
public class OfflineListDistanceSetting extends IntNode {
    /**
     * Creates new setting.
     *
     * @param id The setting ID
     */
    public OfflineListDistanceSetting(final int id) {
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
    public OfflineListDistanceSetting(final JsonObject obj, final int id) throws JsonException {
        super(obj, id);
    }

    /**
     * Returns a new node for each entry; this instance keeps its value.
     */
    @Override
    public ConfigNode parseNode(final JsonObject obj, final int id) throws JsonException {
        return new OfflineListDistanceSetting(obj, id);
    }

    /**
     * Removes exactly the top node, which must be an OfflineListDistanceSetting or the cast
     * throws; the distance applied is the popped node's value, not this instance's.
     */
    @Override
    public void process(final Stack<ConfigNode> parsedSettings) {
        final OfflineListDistanceSetting node = (OfflineListDistanceSetting) parsedSettings.pop();
        final ServiceContext ctx = ServiceContext.getInstance();
        final ProviderManager providerState = ctx.getNetworkState();

        providerState.setMobileRequest(new Tagged<IntValue>(node.value, node.isIdNonPositive()));
    }

    @Override
    public String getTypeName() {
        return "uiController.offlineListDistance";
    }
}
