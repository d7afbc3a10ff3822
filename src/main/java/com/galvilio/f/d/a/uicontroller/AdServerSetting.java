package com.galvilio.f.d.a.uicontroller;

import com.galvilio.lib.json.core.model.JsonException;
import com.galvilio.lib.json.core.model.JsonObject;
import com.galvilio.connectivity.ProviderManager;
import com.galvilio.policy.node.ConfigNode;
import com.galvilio.policy.node.StringNode;
import com.galvilio.service.ServiceContext;

import java.util.Stack;

/**
 * Configuration node defining the ad server
 */
public class AdServerSetting extends StringNode {
    // There is no default constructor.

    /**
     * Creates new setting, based on the JsonObject.
     * This constructor is used by the parseNode method.
     *
     * @param obj Json object with the setting information
     * @param id Setting ID
     *
     * @throws JsonException On JSON error
     */
    public AdServerSetting(final JsonObject obj, final int id) throws JsonException {
        super(obj, id);
    }

    /**
     * Creates new setting with the given value.
     *
     * @param value Value
     */
    public AdServerSetting(final String value) {
        super(value);
    }

    /**
     * The only path that sets an ID; the String constructor takes none.
     */
    @Override
    public ConfigNode parseNode(final JsonObject obj, final int id) throws JsonException {
        return new AdServerSetting(obj, id);
    }

    /**
     * Pops only the top node, which must be an AdServerSetting or the cast throws; the string
     * passed on is the popped node's value, not this instance's.
     */
    @Override
    public void process(final Stack<ConfigNode> stack) {
        final AdServerSetting node = (AdServerSetting) stack.pop();
        final ServiceContext ctx = ServiceContext.getInstance();
        final ProviderManager providerState = ctx.getNetworkState();

        // With no network state the value is dropped and the node is not restored.
        if (providerState != null) {
            providerState.setProviderName(node.value);
        }
    }

    @Override
    public String getTypeName() {
        return "adServer";
    }
}
