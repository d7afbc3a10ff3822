package com.galvilio.ace.settings;

import com.galvilio.policy.node.ConfigNode;
import com.galvilio.policy.node.IntNode;
import com.galvilio.service.ServiceHub;
import com.galvilio.util.Tagged;
import com.galvilio.lib.json.core.model.JsonException;
import com.galvilio.lib.json.core.model.JsonObject;

import java.util.Stack;

/**
 * Integer policy setting forwarded to the session manager as its idle value.
 */
public class IdleSetting extends IntNode {

    public IdleSetting(JsonObject data, int version) throws JsonException {
        super(data, version);
    }

    public IdleSetting(int value) {
        super(value);
    }

    @Override
    public ConfigNode parseNode(JsonObject data, int version) throws JsonException {
        return new IdleSetting(data, version);
    }

    /**
     * Pops exactly one node; a different type on top throws ClassCastException, with that node
     * already removed from the stack.
     */
    @Override
    public void process(Stack<ConfigNode> nodes) {
        // Since process() method doesn't have type
        // information, we pop from the top just the same node we process in this method
        IdleSetting top = (IdleSetting) nodes.pop();

        ServiceHub.connectivityMonitor.setTimeoutSource(new Tagged<>(top.value, top.isIdNonPositive()));
    }

    @Override
    public String getTypeName() {
        return "ace.idle";
    }
}
