/*
 * Policy condition that holds a set of category strings, read from the "categories" JSON array.
 * start registers a Wi-Fi listener with the connection state and stop removes it. The listener is
 * a ProfileMatchListener built with this rule, so it can read the package-private set. getValue
 * writes the set back out under the same key.
 */
package com.galvilio.conditions;

import com.galvilio.lib.json.core.model.JsonArray;
import com.galvilio.lib.json.core.model.JsonException;
import com.galvilio.lib.json.core.model.JsonObject;
import com.galvilio.connectivity.WifiListener;
import com.galvilio.policy.PolicyRule;
import com.galvilio.service.ServiceContext;
import java.util.HashSet;
import java.util.Set;

public class CategoryHotspotRule extends Condition {
    /**
     * Package-private so the listener can read it. Entries are trimmed before adding, so " cafe"
     * and "cafe" collapse into one entry.
     */
    final Set<String> categories = new HashSet<String>();
    private final WifiListener listener = new ProfileMatchListener(this);

    /**
     * Builds an instance with no rule, no categories and negate false; create can be called on it
     * to build configured instances.
     */
    public CategoryHotspotRule() {
        super(null, false);
    }

    public CategoryHotspotRule(PolicyRule rule, JsonObject config, boolean negate) {
        super(rule, negate);

        try {
            JsonArray array = config.getJsonArray("categories");

            // Null entries are skipped. A JsonException thrown while reading ends the loop and
            // keeps the entries added so far.
            for (int i = 0; i < array.length(); i++) {
                String target = array.getString(i);

                if (target != null) {
                    categories.add(target.trim());
                }
            }
        }

        catch (JsonException e) {
        }
    }

    public Condition create(PolicyRule rule, JsonObject config, boolean negate) {
        return new CategoryHotspotRule(rule, config, negate);
    }

    public void start() {
        ServiceContext.getInstance().getConnectionState().addListener(listener);
    }

    public void stop() {
        ServiceContext.getInstance().getConnectionState().removeListener(listener);
    }

    public String getType() {
        return "hotspotAvailableInCategory";
    }

    protected JsonObject getValue() {
        JsonObject config = new JsonObject();

        try {
            JsonArray array = new JsonArray();

            // HashSet order is not insertion order, so the written array can list categories in a
            // different order than the config did.
            for (String id : categories) {
                array.put((Object) id);
            }

            config.put("categories", array);
        }

        catch (JsonException e) {
        }

        return config;
    }
}
