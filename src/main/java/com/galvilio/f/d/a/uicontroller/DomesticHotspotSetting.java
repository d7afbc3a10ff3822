package com.galvilio.f.d.a.uicontroller;

import com.galvilio.lib.json.core.model.JsonException;
import com.galvilio.lib.json.core.model.JsonObject;
import com.galvilio.connectivity.ProviderManager;
import com.galvilio.policy.node.ConfigNode;
import com.galvilio.policy.node.StringNode;
import com.galvilio.service.ServiceContext;

import java.util.Stack;

/**
 * Configuration node containing domestic hotspot identifier
 */
public class DomesticHotspotSetting extends StringNode {
    // There is no default constructor.

    /**
     * Creates new domestic hotspot setting, based on the JsonObject.
     * This constructor is used by the parseNode method.
     *
     * @param obj Json object with the setting information
     * @param id Setting ID
     *
     * @throws JsonException On JSON error
     */
    public DomesticHotspotSetting(final JsonObject obj, final int id) throws JsonException {
        super(obj, id);
    }

    /**
     * Creates new domestic hotspot setting
     *
     * @param value Value
     */
    public DomesticHotspotSetting(final String value) {
        super(value);
    }

    /**
     * A new node is built per JSON entry; the String constructor takes no ID, so this is the only
     * path that sets one.
     */
    @Override
    public ConfigNode parseNode(final JsonObject obj, final int id) throws JsonException {
        return new DomesticHotspotSetting(obj, id);
    }

    /**
     * Pops exactly one node, which must be a DomesticHotspotSetting or the cast throws
     * ClassCastException. The identifier passed on is the popped node's value.
     */
    @Override
    public void process(final Stack<ConfigNode> stack) {
        final DomesticHotspotSetting node = (DomesticHotspotSetting) stack.pop();
        final ServiceContext ctx = ServiceContext.getInstance();
        final ProviderManager providerState = ctx.getNetworkState();

        providerState.setSelectedName(node.value);
    }

    @Override
    public String getTypeName() {
        return "uiController.domesticHotspotString";
    }
}
