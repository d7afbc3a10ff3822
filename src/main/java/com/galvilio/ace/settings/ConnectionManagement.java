/*
 * Boolean setting with key "ace.connectionManagementEnabled" that is passed to the portal manager
 * as its state source. parseNode creates a new instance from JSON. process consumes the matching
 * node from the stack and applies its flag.
 */
package com.galvilio.ace.settings;

import com.galvilio.policy.node.BooleanNode;
import com.galvilio.policy.node.ConfigNode;
import com.galvilio.service.ServiceHub;
import com.galvilio.util.Tagged;
import com.galvilio.lib.json.core.model.JsonException;
import com.galvilio.lib.json.core.model.JsonObject;

import java.util.Stack;

public class ConnectionManagement extends BooleanNode {
    public ConnectionManagement(JsonObject data, int version) throws JsonException {
        super(data, version);
    }

    public ConnectionManagement(boolean value) {
        super(value);
    }

    /**
     * Builds a fresh node from the given JSON and version; the receiver's value is not used.
     */
    @Override
    public ConfigNode parseNode(JsonObject data, int version) throws JsonException {
        return new ConnectionManagement(data, version);
    }

    /**
     * The stack top must be a ConnectionManagement; another type there is popped and then fails
     * the cast with ClassCastException.
     */
    @Override
    public void process(Stack<ConfigNode> nodes) {
        // Since process() method doesn't have type
        // information, we pop from the top just the same node we process in this method
        ConnectionManagement top = (ConnectionManagement) nodes.pop();

        // The boolean and the isIdNonPositive() flag are wrapped in one Tagged. portalManager is
        // dereferenced directly here.
        ServiceHub.portalManager.setStateSource(new Tagged<>(top.value, top.isIdNonPositive()));
    }

    @Override
    public String getTypeName() {
        return "ace.connectionManagementEnabled";
    }
}
