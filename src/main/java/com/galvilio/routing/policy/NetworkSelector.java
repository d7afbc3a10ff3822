/*
 * Names a network by its type and an optional name. It is parsed from JSON and written back, with
 * the name included only when present.
 */
package com.galvilio.routing.policy;

import com.galvilio.lib.json.core.model.JsonException;
import com.galvilio.lib.json.core.model.JsonObject;
import com.galvilio.lib.json.core.model.TextProvider;
import com.galvilio.policy.NetworkType2;

public class NetworkSelector implements TextProvider
{
    public final NetworkType2 networkType;
    public final String networkName;

    public NetworkSelector(JsonObject obj)
            throws JsonException
    {
        // networkType is required; its text is mapped through NetworkType2.fromString.
        this.networkType = NetworkType2.fromString(obj.getString("networkType"));

        // A missing networkName becomes null. toJson then leaves the key out, so a read and write
        // round trip keeps the key absent.
        if (obj.has("networkName"))
        {
            this.networkName = obj.getString("networkName");
        }
        else
        {
            this.networkName = null;
        }
    }

    @Override
    public String toJson()
    {
        JsonObject result = new JsonObject();
        try
        {
            result.put("networkType", this.networkType);
            if (this.networkName != null)
            {
                result.put("networkName", this.networkName);
            }
        }
        catch (JsonException e)
        {
        }
        return result.toString();
    }
}
