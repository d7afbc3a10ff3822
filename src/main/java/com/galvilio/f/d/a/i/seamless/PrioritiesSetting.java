/*
 * Holds an ordered list of network priorities read from a JSON object's "items" array and hands it
 * to the routing settings of the running service. parseNode builds a filled node from JSON,
 * process later pops that node off the stack of parsed settings and applies its list, and
 * buildValue writes the list back under the same "items" key, so the built value has the shape the
 * JSON constructor reads.
 */
package com.galvilio.f.d.a.i.seamless;

import com.galvilio.lib.json.core.model.JsonArray;
import com.galvilio.lib.json.core.model.JsonException;
import com.galvilio.lib.json.core.model.JsonObject;
import com.galvilio.connectivity.RoutingSettings;
import com.galvilio.policy.node.ConfigNode;
import com.galvilio.routing.policy.NetworkPriority;
import com.galvilio.service.ServiceContext;
import com.galvilio.util.Tagged;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * Configuration node defining the seamless scheduler's network priorities.
 */
public class PrioritiesSetting extends ConfigNode {
    /**
     * Network priorities.
     */
    private final List<NetworkPriority> priorities = new ArrayList<>();

    /**
     * Creates an empty setting
     */
    public PrioritiesSetting() {
    }

    /**
     * Constructor used by the parseNode method
     *
     * @param obj Node as a JSON Object
     * @param id Node ID
     *
     * @throws JsonException On JSON error
     */
    public PrioritiesSetting(final JsonObject obj, final int id) throws JsonException {
        super(id);
        final JsonArray priorityItems = obj.getJsonArray("items");

        // Items are appended in array order, so the list keeps the order given in JSON; an empty
        // array yields an empty list.
        for (int i = 0; i < priorityItems.length(); ++i) {
            priorities.add(new NetworkPriority(priorityItems.getJsonObject(i)));
        }
    }

    @Override
    public ConfigNode parseNode(final JsonObject obj, final int id) throws JsonException {
        return new PrioritiesSetting(obj, id);
    }

    @Override
    public void process(final Stack<ConfigNode> parsedSettings) {
        // Values come from the popped node, not from this instance; a different node type on top
        // throws ClassCastException and an empty stack throws EmptyStackException.
        final PrioritiesSetting node = (PrioritiesSetting) parsedSettings.pop();
        final RoutingSettings tunnelInfo = ServiceContext.getInstance().getTunnelInfo();

        // When no routing settings are available the popped value is dropped without effect.
        if (tunnelInfo != null) {
            tunnelInfo.setPriorities(new Tagged<List<NetworkPriority>>(node.priorities, node.isIdNonPositive()));
        }
    }

    @Override
    public String getTypeName() {
        return "scheduler.seamless.priorities";
    }

    @Override
    protected JsonObject buildValue() {
        JsonObject obj = new JsonObject();

        try {
            final JsonArray prioritiesArray = new JsonArray();

            for (final NetworkPriority priority : priorities) {
                prioritiesArray.put(priority);
            }

            obj.put("items", prioritiesArray);
        }
        catch (final JsonException ignored) {
            // This should not happen...
        }

        return obj;
    }
}
