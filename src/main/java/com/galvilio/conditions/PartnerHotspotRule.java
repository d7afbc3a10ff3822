/*
 * Policy condition that holds partner ids from the "partners" JSON array. A PartnerListener is
 * registered with the connection state between start and stop. It sets the result true when any
 * candidate Wi-Fi network lists one of these partners, and false otherwise. getValue writes the
 * set back under the same key.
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

public class PartnerHotspotRule extends Condition {
    /**
     * Trimmed, non-null ids that the listener matches exactly, so letter case and inner spaces
     * matter.
     */
    final Set<String> partners = new HashSet<String>();
    private final WifiListener listener = new PartnerListener(this);

    public PartnerHotspotRule() {
        super(null, false);
    }

    public PartnerHotspotRule(PolicyRule rule, JsonObject config, boolean negate) {
        super(rule, negate);

        try {
            JsonArray array = config.getJsonArray("partners");

            // Null entries are skipped. A JsonException ends the loop and keeps the ids read so
            // far.
            for (int i = 0; i < array.length(); i++) {
                String target = array.getString(i);

                if (target != null) {
                    partners.add(target.trim());
                }
            }
        }

        catch (JsonException e) {
        }
    }

    public Condition create(PolicyRule rule, JsonObject config, boolean negate) {
        return new PartnerHotspotRule(rule, config, negate);
    }

    public void start() {
        ServiceContext.getInstance().getConnectionState().addListener(listener);
    }

    public void stop() {
        ServiceContext.getInstance().getConnectionState().removeListener(listener);
    }

    public String getType() {
        return "hotspotAvailableByPartner";
    }

    protected JsonObject getValue() {
        JsonObject config = new JsonObject();

        try {
            JsonArray array = new JsonArray();

            // HashSet iteration order, so the array may not follow the configured order.
            for (String id : partners) {
                array.put((Object) id);
            }

            config.put("partners", array);
        }

        catch (JsonException e) {
        }

        return config;
    }
}
