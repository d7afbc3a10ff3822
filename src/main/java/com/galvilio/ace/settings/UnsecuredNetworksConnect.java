package com.galvilio.ace.settings;

import com.galvilio.policy.node.BooleanNode;
import com.galvilio.policy.node.ConfigNode;
import com.galvilio.service.ServiceContext;
import com.galvilio.util.Tagged;
import com.galvilio.lib.json.core.model.JsonException;
import com.galvilio.lib.json.core.model.JsonObject;

import java.util.Stack;

/**
 * Controls whether connecting to unsecured networks is allowed.
 */
public class UnsecuredNetworksConnect extends BooleanNode {
    public UnsecuredNetworksConnect(JsonObject data, int version) throws JsonException {
        super(data, version);
    }

    public UnsecuredNetworksConnect(boolean value) {
        super(value);
    }

    @Override
    public ConfigNode parseNode(JsonObject data, int version) throws JsonException {
        return new UnsecuredNetworksConnect(data, version);
    }

    /**
     * Consumes exactly one node. An empty stack throws EmptyStackException, and a node of another
     * type throws ClassCastException after it has already been popped.
     */
    @Override
    public void process(Stack<ConfigNode> nodes) {
        // Since process() method doesn't have type
        // information, we pop from the top just the same node we process in this method
        UnsecuredNetworksConnect top = (UnsecuredNetworksConnect) nodes.pop();

        // The raw value field and getValue() are wrapped together, so the connection state
        // receives the pair rather than a bare boolean.
        ServiceContext.getInstance().getConnectionState().updateConfig(new Tagged<>(top.value, top.isIdNonPositive()));
    }

    @Override
    public String getTypeName() {
        return "ace.connectToUnsecuredNetworks";
    }
}
