/*
 * Pairs an integer usage threshold with localized names, parsed from JSON and written back with
 * the same two keys.
 */
package com.galvilio.policy;

import com.galvilio.lib.json.core.model.JsonException;
import com.galvilio.lib.json.core.model.JsonObject;
import com.galvilio.lib.json.core.model.TextProvider;

/**
 * UsageThreshold object
 */
public class UsageThreshold implements TextProvider, Comparable {
    public final int threshold;
    public final LocaleStrings name;

    public UsageThreshold(JsonObject obj) throws JsonException {
        threshold = obj.getInt("threshold");
        name = new LocaleStrings(obj.getJsonObject("name"));
    }

    @Override
    public String toJson() {
        JsonObject obj = new JsonObject();

        try {
            obj.put("name", name);
            obj.put("threshold", threshold);
        }
        catch (JsonException jse) {
        }

        return obj.toString();
    }

    @Override
    public int compareTo(Object another) {
        // Orders by threshold ascending, so 100 sorts before 500; equal thresholds compare as 0
        // whatever their names.
        UsageThreshold ano = (UsageThreshold) another;
        if (this.threshold > ano.threshold)
            return 1;

        if (this.threshold < ano.threshold)
            return -1;

        return 0;
    }
}
