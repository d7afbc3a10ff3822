package com.galvilio.f.d.a.i.hash;

import com.galvilio.lib.json.core.model.JsonArray;
import com.galvilio.lib.json.core.model.JsonException;
import com.galvilio.lib.json.core.model.JsonObject;
import com.galvilio.connectivity.RoutingSettings;
import com.galvilio.policy.node.ConfigNode;
import com.galvilio.routing.policy.NetworkWeight;
import com.galvilio.service.ServiceContext;
import com.galvilio.util.Tagged;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * Configuration node defining the hash weights
 */
public class HashWeightsSetting extends ConfigNode {
    /**
     * Network weights.
     * This list is going to be filled in when a HashWeightsSetting (json) item is parsed.
     */
    private final List<NetworkWeight> weights = new ArrayList<>();

    /**
     * Creates an empty setting
     */
    public HashWeightsSetting() {
    }

    /**
     * Constructor used by the parseNode method
     *
     * @param obj Node as a JSON Object
     * @param id Node ID
     *
     * @throws JsonException On JSON error
     */
    public HashWeightsSetting(final JsonObject obj, final int id) throws JsonException {
        super(id);
        final JsonArray weightItems = obj.getJsonArray("items");

        // Entries keep the order of the "items" array; an empty array gives an empty list rather
        // than an error.
        for (int i = 0; i < weightItems.length(); ++i) {
            weights.add(new NetworkWeight(weightItems.getJsonObject(i)));
        }
    }

    /**
     * Returns a new node holding the parsed weights, leaving this instance's list untouched.
     */
    @Override
    public ConfigNode parseNode(final JsonObject obj, final int id) throws JsonException {
        return new HashWeightsSetting(obj, id);
    }

    /**
     * Consumes only the top node, which must be a HashWeightsSetting or the cast throws; the
     * weights applied come from that node.
     */
    @Override
    public void process(final Stack<ConfigNode> parsedSettings) {
        final HashWeightsSetting node = (HashWeightsSetting) parsedSettings.pop();
        final RoutingSettings tunnelInfo = ServiceContext.getInstance().getTunnelInfo();

        // Nothing is set when tunnel info is null, and the popped node is not restored.
        if (tunnelInfo != null) {
            tunnelInfo.setHashWeights(new Tagged<List<NetworkWeight>>(node.weights, node.isIdNonPositive()));
        }
    }

    @Override
    public String getTypeName() {
        return "scheduler.hash.weights";
    }

    /**
     * Writes the weights under "items", the same key the parsing constructor reads, so the output
     * has the shape this class parses.
     */
    @Override
    protected JsonObject buildValue() {
        JsonObject obj = new JsonObject();

        // A JsonException here is swallowed, so the returned object may lack "items".
        try {
            final JsonArray weightsArray = new JsonArray();

            for (final NetworkWeight weight : weights) {
                weightsArray.put(weight);
            }

            obj.put("items", weightsArray);
        }
        catch (final JsonException ignored) {
            // This should not happen...
        }

        return obj;
    }
}
