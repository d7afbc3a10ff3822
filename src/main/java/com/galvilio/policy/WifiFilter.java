/*
 * Optional SSID and category filter parsed from JSON. Each absent key becomes null, and toJson
 * writes only the non-null fields, so a filter with neither key yields an empty object.
 */
package com.galvilio.policy;

import com.galvilio.lib.json.core.model.JsonException;
import com.galvilio.lib.json.core.model.JsonObject;
import com.galvilio.lib.json.core.model.TextProvider;

/**
 * WifiFilter object
 */
public final class WifiFilter implements TextProvider {
    public final String ssid;
    public final String category;

    public WifiFilter(JsonObject obj) throws JsonException {
        // Both fields can be null at once, when neither key is present in the input.
        if (obj.has("ssid"))
            ssid = obj.getString("ssid");
        else
            ssid = null;

        if (obj.has("category"))
            category = obj.getString("category");
        else
            category = null;
    }

    @Override
    public String toJson() {
        JsonObject obj = new JsonObject();
        
        try {
            if (ssid != null)
                obj.put("ssid", ssid);

            if (category != null)
                obj.put("category", category);
        }
        catch (JsonException jse) {
        }

        return obj.toString();
    }
}
