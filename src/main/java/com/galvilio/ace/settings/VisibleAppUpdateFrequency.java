/*
 * Integer setting with key "ace.visibleAppUpdateHourlyFrequency" that feeds the ServiceHub
 * monitor. parseNode creates a new instance from JSON. process pops that instance off the node
 * stack and forwards its value.
 */
package com.galvilio.ace.settings;

import com.galvilio.policy.node.ConfigNode;
import com.galvilio.policy.node.IntNode;
import com.galvilio.service.ServiceHub;
import com.galvilio.util.Tagged;
import com.galvilio.lib.json.core.model.JsonException;
import com.galvilio.lib.json.core.model.JsonObject;

import java.util.Stack;

public class VisibleAppUpdateFrequency extends IntNode {
    public VisibleAppUpdateFrequency(JsonObject data, int version) throws JsonException {
        super(data, version);
    }

    public VisibleAppUpdateFrequency(int value) {
        super(value);
    }

    /**
     * Builds a new node from data and version only; the receiver's own value is ignored.
     */
    @Override
    public ConfigNode parseNode(JsonObject data, int version) throws JsonException {
        return new VisibleAppUpdateFrequency(data, version);
    }

    /**
     * The stack top must be a VisibleAppUpdateFrequency; a different node is popped and then fails
     * the cast.
     */
    @Override
    public void process(Stack<ConfigNode> nodes) {
        // Since process() method doesn't have type
        // information, we pop from the top just the same node we process in this method
        VisibleAppUpdateFrequency top = (VisibleAppUpdateFrequency) nodes.pop();

        // This is the same monitor the app-usage setting targets, but through updateInterval
        // rather than setInterval. The value travels with its isIdNonPositive() flag in one
        // Tagged.
        ServiceHub.monitor.updateInterval(new Tagged<>(top.value, top.isIdNonPositive()));
    }

    @Override
    public String getTypeName() {
        return "ace.visibleAppUpdateHourlyFrequency";
    }
}
