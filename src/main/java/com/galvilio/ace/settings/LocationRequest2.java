/*
 * String setting with key "ace.locationRequest". Its text is converted to a ListenMode and handed
 * to the LocationManager2 from the service context. The value is applied only when that manager
 * exists.
 */
package com.galvilio.ace.settings;

import com.galvilio.connectivity.ListenMode;
import com.galvilio.connectivity.LocationManager2;
import com.galvilio.policy.node.ConfigNode;
import com.galvilio.policy.node.StringNode;
import com.galvilio.service.ServiceContext;
import com.galvilio.util.Tagged;
import com.galvilio.lib.json.core.model.JsonException;
import com.galvilio.lib.json.core.model.JsonObject;

import java.util.Stack;

public class LocationRequest2 extends StringNode {

    public LocationRequest2(JsonObject data, int version) throws JsonException {
        super(data, version);
    }

    public LocationRequest2(String value) {
        super(value);
    }

    /**
     * Returns a new instance parsed from data and version, independent of this node's value.
     */
    @Override
    public ConfigNode parseNode(JsonObject data, int version) throws JsonException {
        return new LocationRequest2(data, version);
    }

    @Override
    public void process(Stack<ConfigNode> nodes) {
        // Pop comes first, so the node leaves the stack even if nothing is applied below.
        LocationRequest2 top = (LocationRequest2) nodes.pop();

        // getInterfaceBinder() may return null.
        LocationManager2 lm = ServiceContext.getInstance().getInterfaceBinder();
        // With no binder the setting is dropped without error. Otherwise the mode from
        // ListenMode.fromName is paired with the isIdNonPositive() flag.
        if (lm != null) {
            lm.setStateRequest(new Tagged<>(ListenMode.fromName(top.value), top.isIdNonPositive()));
        }
    }

    @Override
    public String getTypeName() {
        return "ace.locationRequest";
    }
}
