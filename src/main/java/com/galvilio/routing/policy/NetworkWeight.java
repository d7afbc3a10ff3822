/*
 * Pairs a NetworkSelector with an integer weight. It has the same shape as NetworkPriority, but
 * uses the key weight.
 */
package com.galvilio.routing.policy;

import com.galvilio.lib.json.core.model.JsonException;
import com.galvilio.lib.json.core.model.JsonObject;
import com.galvilio.lib.json.core.model.TextProvider;

public class NetworkWeight implements TextProvider
{
    public final NetworkSelector network;

    public final int weight;

    public NetworkWeight(JsonObject obj)
            throws JsonException
    {
        this.network = new NetworkSelector(obj.getJsonObject("network"));
        this.weight = obj.getInt("weight");
    }

    @Override
    public String toJson()
    {
        // If either put throws JsonException, the partial object built so far is returned as text.
        JsonObject result = new JsonObject();
        try
        {
            result.put("network", this.network);
            result.put("weight", this.weight);
        }
        catch (JsonException e)
        {
        }
        return result.toString();
    }
}
