/*
 * Policy condition that holds mobile network ids parsed from the "mobileNetworks" JSON array. It
 * is true while the routing policy's upper-bound id is one of them. start registers a
 * HomeProviderListener with the routing policy and evaluates once right away from the current
 * availability; stop unregisters the listener. getValue writes the list back under the same key.
 */
package com.galvilio.conditions;

import com.galvilio.lib.json.core.model.JsonArray;
import com.galvilio.lib.json.core.model.JsonException;
import com.galvilio.lib.json.core.model.JsonObject;
import com.galvilio.connectivity.PortalBase;
import com.galvilio.connectivity.PortalListener;
import com.galvilio.policy.MobileNetworkId;
import com.galvilio.policy.PolicyRule;
import com.galvilio.service.ServiceContext;
import java.util.ArrayList;
import java.util.List;

public class HomeProviderRule extends Condition {
    /**
     * Package-private so the listener can test membership. Order follows the config and duplicates
     * are kept.
     */
    List<MobileNetworkId> networks = new ArrayList<MobileNetworkId>();
    private final PortalListener listener = new HomeProviderListener(this);

    public HomeProviderRule() {
        super(null, false);
    }

    public HomeProviderRule(PolicyRule rule, JsonObject config, boolean negate) {
        super(rule, negate);

        try {
            JsonArray array = config.getJsonArray("mobileNetworks");

            // Each element must be an object that MobileNetworkId accepts. A JsonException from
            // any step ends parsing and keeps the ids already added.
            for (int i = 0; i < array.length(); i++) {
                networks.add(new MobileNetworkId(array.getJsonObject(i)));
            }
        }

        catch (JsonException e) {
        }
    }

    public Condition create(PolicyRule rule, JsonObject config, boolean negate) {
        return new HomeProviderRule(rule, config, negate);
    }

    public void start() {
        PortalBase portal = ServiceContext.getInstance().getRoutingPolicy();

        assert portal != null;

        portal.addListener(listener);
        // Evaluating right away gives a result before the first change arrives; if availability is
        // UNKNOWN, the result stays as it was.
        listener.onAvailabilityChanged(portal.getAvailability());
    }

    public void stop() {
        ServiceContext.getInstance().getRoutingPolicy().removeListener(listener);
    }

    public String getType() {
        return "homeProvider";
    }

    protected JsonObject getValue() {
        JsonObject config = new JsonObject();

        try {
            JsonArray array = new JsonArray();

            for (MobileNetworkId id : networks) {
                array.put(id);
            }

            config.put("mobileNetworks", array);
        }

        catch (JsonException e) {
        }

        return config;
    }
}
