/*
 * Integer setting with key "ace.dataUsageUpdateHourlyFrequency" whose value goes to the ServiceHub
 * tracker. parseNode builds an instance from JSON and a version. process takes that instance off
 * the top of the node stack and forwards the number.
 */
package com.galvilio.ace.settings;

import com.galvilio.policy.node.ConfigNode;
import com.galvilio.policy.node.IntNode;
import com.galvilio.service.ServiceHub;
import com.galvilio.util.Tagged;
import com.galvilio.lib.json.core.model.JsonException;
import com.galvilio.lib.json.core.model.JsonObject;

import java.util.Stack;

public class DataUsageUpdateFrequency extends IntNode {
    public DataUsageUpdateFrequency(JsonObject data, int version) throws JsonException {
        super(data, version);
    }

    public DataUsageUpdateFrequency(int value) {
        super(value);
    }

    /**
     * Creates a new node from data and version alone; this object's value is ignored.
     */
    @Override
    public ConfigNode parseNode(JsonObject data, int version) throws JsonException {
        return new DataUsageUpdateFrequency(data, version);
    }

    /**
     * The stack top must be a DataUsageUpdateFrequency; otherwise the node is already popped when
     * the cast throws ClassCastException.
     */
    @Override
    public void process(Stack<ConfigNode> nodes) {
        // Since process() method doesn't have type
        // information, we pop from the top just the same node we process in this method
        DataUsageUpdateFrequency top = (DataUsageUpdateFrequency) nodes.pop();

        // The tracker receives the value together with the isIdNonPositive() flag as a single
        // Tagged.
        ServiceHub.tracker.updateInterval(new Tagged<>(top.value, top.isIdNonPositive()));
    }

    @Override
    public String getTypeName() {
        return "ace.dataUsageUpdateHourlyFrequency";
    }
}
