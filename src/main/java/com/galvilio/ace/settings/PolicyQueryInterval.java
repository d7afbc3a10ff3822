package com.galvilio.ace.settings;

import com.galvilio.policy.node.ConfigNode;
import com.galvilio.policy.node.IntNode;
import com.galvilio.service.ServiceHub;
import com.galvilio.util.Tagged;
import com.galvilio.lib.json.core.model.JsonException;
import com.galvilio.lib.json.core.model.JsonObject;

import java.util.Stack;

/**
 * Integer policy setting passed to the refresh scheduler as its query interval.
 */
public class PolicyQueryInterval extends IntNode {

    public PolicyQueryInterval(JsonObject data, int version) throws JsonException {
        super(data, version);
    }

    public PolicyQueryInterval(int value) {
        super(value);
    }

    @Override
    public ConfigNode parseNode(JsonObject data, int version) throws JsonException {
        return new PolicyQueryInterval(data, version);
    }

    /**
     * Requires this class on top of the stack; an empty stack throws EmptyStackException, and
     * another node type throws ClassCastException.
     */
    @Override
    public void process(Stack<ConfigNode> nodes) {
        // Since process() method doesn't have type
        // information, we pop from the top just the same node we process in this method
        PolicyQueryInterval top = (PolicyQueryInterval) nodes.pop();

        ServiceHub.refreshScheduler.setSource(new Tagged<>(top.value, top.isIdNonPositive()));
    }

    @Override
    public String getTypeName() {
        return "ace.policyQueryInterval";
    }
}
