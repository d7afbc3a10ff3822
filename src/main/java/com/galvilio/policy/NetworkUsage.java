/*
 * Holds one network usage record parsed from JSON: a usage amount in KB, an optional list of
 * network names and a network type resolved through NetworkType2. toJson writes the same three
 * keys back, and it includes networkNames as an empty array when no names were read.
 */
package com.galvilio.policy;

import com.galvilio.lib.json.core.model.JsonArray;
import com.galvilio.lib.json.core.model.JsonException;
import com.galvilio.lib.json.core.model.JsonObject;
import com.galvilio.lib.json.core.model.TextProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * NetworkUsage object
 */
public class NetworkUsage implements TextProvider {
    private final int usageKB;
    private final List<String> networkNames;
    private final NetworkType2 networkType;

    public NetworkUsage(JsonObject obj) throws JsonException {
        usageKB = obj.getInt("usageKB");
        networkNames = new ArrayList<String>();

        // networkNames is optional: a missing array or a bad element stops reading without failing
        // construction, and any names added before that point are kept.
        try {
            JsonArray arr = obj.getJsonArray("networkNames");

            for (int i=0; i<arr.length(); i++) {
                networkNames.add(arr.getString(i));
            }
        }
        catch (JsonException jse) {
            // Optional field, ignore the error
        }

        // Unlike networkNames, networkType is read with no error handling, so any JsonException
        // here propagates out of the constructor.
        networkType = NetworkType2.fromString(obj.getString("networkType"));
    }

    @Override
    public String toJson() {
        JsonObject obj = new JsonObject();

        try {
            obj.put("usageKB", usageKB);
            JsonArray arr = new JsonArray();

            for (String name : networkNames) {
                arr.put(name);
            }

            obj.put("networkNames", arr);
            obj.put("networkType", networkType);
        }
        catch (JsonException jse) {
        }

        return obj.toString();
    }

    public int getUsageKB() {
        return usageKB;
    }

    /**
     * Returns the internal list itself, so changes the caller makes show up in later toJson
     * output.
     */
    public List<String> getNetworkNames() {
        return networkNames;
    }

    public NetworkType2 getNetworkType() {
        return networkType;
    }
}
