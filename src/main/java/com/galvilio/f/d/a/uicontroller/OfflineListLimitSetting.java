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
 * Configuration node defining the offline list limit
 */
public class OfflineListLimitSetting extends IntNode {
    /**
     * Creates new setting.
     *
     * @param id The setting ID
     */
    public OfflineListLimitSetting(final int id) {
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
    public OfflineListLimitSetting(final JsonObject obj, final int id) throws JsonException {
        super(obj, id);
    }

    /**
     * Each entry gets its own node; this instance is not modified.
     */
    @Override
    public ConfigNode parseNode(final JsonObject obj, final int id) throws JsonException {
        return new OfflineListLimitSetting(obj, id);
    }

    /**
     * Pops only the top node, which must be an OfflineListLimitSetting or the cast throws
     * ClassCastException; the limit applied comes from that popped node rather than from this
     * instance.
     */
    @Override
    public void process(final Stack<ConfigNode> parsedSettings) {
        final OfflineListLimitSetting node = (OfflineListLimitSetting) parsedSettings.pop();
        final ServiceContext ctx = ServiceContext.getInstance();
        final ProviderManager providerState = ctx.getNetworkState();

        providerState.setLteRequest(new Tagged<IntValue>(node.value, node.isIdNonPositive()));
    }

    @Override
    public String getTypeName() {
        return "uiController.offlineListLimit";
    }
}
