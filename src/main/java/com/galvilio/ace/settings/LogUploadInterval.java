/*
 * Integer setting with key "ace.logUploadInterval" whose single value feeds two services:
 * serviceRoot and sessionMonitor. parseNode creates a new instance from JSON. process pops that
 * node and pushes the same number to both services in turn.
 */
package com.galvilio.ace.settings;

import com.galvilio.policy.node.ConfigNode;
import com.galvilio.policy.node.IntNode;
import com.galvilio.service.ServiceHub;
import com.galvilio.util.Tagged;
import com.galvilio.lib.json.core.model.JsonException;
import com.galvilio.lib.json.core.model.JsonObject;

import java.util.Stack;

public class LogUploadInterval extends IntNode {

    public LogUploadInterval(JsonObject data, int version) throws JsonException {
        super(data, version);
    }

    public LogUploadInterval(int value) {
        super(value);
    }

    /**
     * Constructs a new node from data and version; the receiver's own value is not consulted.
     */
    @Override
    public ConfigNode parseNode(JsonObject data, int version) throws JsonException {
        return new LogUploadInterval(data, version);
    }

    /**
     * The stack top must be a LogUploadInterval, or the cast throws after the pop.
     */
    @Override
    public void process(Stack<ConfigNode> nodes) {
        // Since process() method doesn't have type
        // information, we pop from the top just the same node we process in this method
        LogUploadInterval top = (LogUploadInterval) nodes.pop();

        // Each service gets its own Tagged built from the same value and flag. If this first call
        // throws, sessionMonitor is never updated.
        ServiceHub.serviceRoot.setConfig(new Tagged<>(top.value, top.isIdNonPositive()));
        ServiceHub.sessionMonitor.setConfig(new Tagged<>(top.value, top.isIdNonPositive()));
    }

    @Override
    public String getTypeName() {
        return "ace.logUploadInterval";
    }
}
