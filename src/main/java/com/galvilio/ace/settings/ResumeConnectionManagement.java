/*
 * Integer setting with key "ace.resumeConnectionManagementIn" whose value goes to the portal
 * manager as its timeout source. parseNode creates a new instance from JSON. process removes that
 * node from the stack top and applies its number.
 */
package com.galvilio.ace.settings;

import com.galvilio.policy.node.ConfigNode;
import com.galvilio.policy.node.IntNode;
import com.galvilio.service.ServiceHub;
import com.galvilio.util.Tagged;
import com.galvilio.lib.json.core.model.JsonException;
import com.galvilio.lib.json.core.model.JsonObject;

import java.util.Stack;

public class ResumeConnectionManagement extends IntNode {

    public ResumeConnectionManagement(JsonObject data, int version) throws JsonException {
        super(data, version);
    }

    public ResumeConnectionManagement(int value) {
        super(value);
    }

    /**
     * Returns a new node parsed from data and version; the receiver's value is not involved.
     */
    @Override
    public ConfigNode parseNode(JsonObject data, int version) throws JsonException {
        return new ResumeConnectionManagement(data, version);
    }

    /**
     * The stack top must be a ResumeConnectionManagement, or ClassCastException follows the pop.
     */
    @Override
    public void process(Stack<ConfigNode> nodes) {
        // Since process() method doesn't have type
        // information, we pop from the top just the same node we process in this method
        ResumeConnectionManagement top = (ResumeConnectionManagement) nodes.pop();

        // The same portalManager also receives ConnectionManagement's flag through setStateSource.
        // Here the int and the isIdNonPositive() flag go together in one Tagged.
        ServiceHub.portalManager.setTimeoutSource(new Tagged<>(top.value, top.isIdNonPositive()));
    }

    @Override
    public String getTypeName() {
        return "ace.resumeConnectionManagementIn";
    }
}
