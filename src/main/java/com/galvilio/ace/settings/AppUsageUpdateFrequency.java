/*
 * Integer setting with key "ace.appUsageUpdateHourlyFrequency" whose value is sent to the shared
 * ServiceHub monitor. parseNode builds a new instance from JSON and a version. process then
 * removes that node from the top of the shared node stack and forwards its value.
 */
package com.galvilio.ace.settings;

import com.galvilio.policy.node.ConfigNode;
import com.galvilio.policy.node.IntNode;
import com.galvilio.service.ServiceHub;
import com.galvilio.util.Tagged;
import com.galvilio.lib.json.core.model.JsonException;
import com.galvilio.lib.json.core.model.JsonObject;

import java.util.Stack;

public class AppUsageUpdateFrequency extends IntNode {
    public AppUsageUpdateFrequency(JsonObject data, int version) throws JsonException {
        super(data, version);
    }

    public AppUsageUpdateFrequency(int value) {
        super(value);
    }

    /**
     * Returns a new node built only from data and version; the receiver's own value plays no part.
     */
    @Override
    public ConfigNode parseNode(JsonObject data, int version) throws JsonException {
        return new AppUsageUpdateFrequency(data, version);
    }

    /**
     * The top of the stack must be this type: pop runs before the cast, so a different node there
     * is removed and then ClassCastException is thrown.
     */
    @Override
    public void process(Stack<ConfigNode> nodes) {
        // Since process() method doesn't have type
        // information, we pop from the top just the same node we process in this method
        AppUsageUpdateFrequency top = (AppUsageUpdateFrequency) nodes.pop();

        // The int value and the isIdNonPositive() flag go to the monitor together in one Tagged
        // object.
        ServiceHub.monitor.setInterval(new Tagged<>(top.value, top.isIdNonPositive()));
    }

    @Override
    public String getTypeName() {
        return "ace.appUsageUpdateHourlyFrequency";
    }
}
