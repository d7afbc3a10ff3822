/*
 * Integer node for locationController.minIntervalFine, built from JSON or from an id through
 * IntNode. Processing pops the top fallback node and forwards its value, tagged with whether that
 * node's id is non-positive, to setFastInterval on the LocationManager2 from ServiceContext's
 * getInterfaceBinder.
 */
package com.galvilio.config.location;

import com.galvilio.connectivity.LocationManager2;
import com.galvilio.policy.node.ConfigNode;
import com.galvilio.policy.node.IntNode;
import com.galvilio.service.ServiceContext;
import com.galvilio.util.IntValue;
import com.galvilio.util.Tagged;
import com.galvilio.lib.json.core.model.JsonException;
import com.galvilio.lib.json.core.model.JsonObject;

import java.util.Stack;

public class FineMinIntervalSetting extends IntNode {
    public FineMinIntervalSetting(final int id) {
        super(id);
    }

    public FineMinIntervalSetting(final JsonObject json, final int id) throws JsonException {
        super(json, id);
    }

    @Override
    public ConfigNode parseNode(final JsonObject json, final int id) throws JsonException {
        return new FineMinIntervalSetting(json, id);
    }

    @Override
    public void process(final Stack<ConfigNode> fallbacks) {
        // Popping comes first, so the fallback is consumed even if the update below is skipped.
        final FineMinIntervalSetting fallback = (FineMinIntervalSetting) fallbacks.pop();

        final LocationManager2 locationProvider = ServiceContext.getInstance().getInterfaceBinder();

        // A null binder skips the update without error.
        if (locationProvider != null) {
            locationProvider.setFastInterval(new Tagged<IntValue>(fallback.value, fallback.isIdNonPositive()));
        }
    }

    @Override
    public String getTypeName() {
        return "locationController.minIntervalFine";
    }
}
