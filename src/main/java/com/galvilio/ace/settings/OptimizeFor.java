/*
 * String setting with key "ace.optimizeFor", parsed into a Priority and given to the portal
 * manager as its info source. parseNode builds a new instance from JSON. process consumes the node
 * and applies it only if a portal manager is present.
 */
package com.galvilio.ace.settings;

import com.galvilio.connectivity.Priority;
import com.galvilio.connectivity.PortalManager;
import com.galvilio.policy.node.ConfigNode;
import com.galvilio.policy.node.StringNode;
import com.galvilio.service.ServiceHub;
import com.galvilio.util.Tagged;
import com.galvilio.lib.json.core.model.JsonException;
import com.galvilio.lib.json.core.model.JsonObject;

import java.util.Stack;

public class OptimizeFor extends StringNode {

    public OptimizeFor(JsonObject data, int version) throws JsonException {
        super(data, version);
    }

    public OptimizeFor(String value) {
        super(value);
    }

    /**
     * Builds a fresh node from data and version; this instance's value is unused.
     */
    @Override
    public ConfigNode parseNode(JsonObject data, int version) throws JsonException {
        return new OptimizeFor(data, version);
    }

    @Override
    public void process(Stack<ConfigNode> nodes) {
        // The node is popped before the null check, so it is consumed even when nothing receives
        // it.
        OptimizeFor top = (OptimizeFor) nodes.pop();

        PortalManager pm = ServiceHub.portalManager;
        // A null portalManager skips the update silently. Otherwise Priority.parse converts the
        // text, and the result is paired with the isIdNonPositive() flag.
        if (pm != null) {
            pm.setInfoSource(new Tagged<>(Priority.parse(top.value), top.isIdNonPositive()));
        }
    }

    @Override
    public String getTypeName() {
        return "ace.optimizeFor";
    }
}
