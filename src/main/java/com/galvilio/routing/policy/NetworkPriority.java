/*
 * Pairs a NetworkSelector with an integer priority, read from a JSON object and written back as a
 * JSON string.
 */
package com.galvilio.routing.policy;

import com.galvilio.lib.json.core.model.JsonException;
import com.galvilio.lib.json.core.model.JsonObject;
import com.galvilio.lib.json.core.model.TextProvider;

public class NetworkPriority implements TextProvider
{
    public final NetworkSelector network;

    public final int priority;

    /**
     * Neither key is checked with has first, unlike the optional fields in NetworkSelector. A
     * missing key is therefore left for getJsonObject or getInt to report.
     */
    public NetworkPriority(JsonObject obj)
            throws JsonException
    {
        this.network = new NetworkSelector(obj.getJsonObject("network"));
        this.priority = obj.getInt("priority");
    }

    @Override
    public String toJson()
    {
        JsonObject result = new JsonObject();
        // If a put throws JsonException, the string returned holds only the keys put before it.
        try
        {
            result.put("network", this.network);
            result.put("priority", this.priority);
        }
        catch (JsonException e)
        {
        }
        return result.toString();
    }
}
