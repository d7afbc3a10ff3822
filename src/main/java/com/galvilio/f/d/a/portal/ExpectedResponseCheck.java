/*
 * Holds a string setting read by the inherited StringNode parsing. When processed, it passes that
 * string to ServiceHub.connectionController as the expected response, wrapped in a Tagged together
 * with the node's isIdNonPositive() flag. parseNode builds a fresh instance from JSON, so any
 * instance can act as a factory for others.
 */
package com.galvilio.f.d.a.portal;

import com.galvilio.lib.json.core.model.JsonException;
import com.galvilio.lib.json.core.model.JsonObject;
import com.galvilio.policy.node.ConfigNode;
import com.galvilio.policy.node.StringNode;
import com.galvilio.service.ServiceHub;
import com.galvilio.util.Tagged;

import java.util.Stack;

public class ExpectedResponseCheck extends StringNode
{
    public ExpectedResponseCheck(JsonObject json, int intId) throws JsonException
    {
        super(json, intId);
    }

    public ExpectedResponseCheck(String value)
    {
        super(value);
    }

    @Override
    public ConfigNode parseNode(JsonObject json, int intId) throws JsonException
    {
        return new ExpectedResponseCheck(json, intId);
    }

    @Override
    public void process(Stack<ConfigNode> toProcess)
    {
        // Leaves the stack untouched when it is empty or when its top is another node type, so a
        // mismatched call does nothing.
        if(!toProcess.isEmpty() && toProcess.peek() instanceof ExpectedResponseCheck){
            ExpectedResponseCheck node=(ExpectedResponseCheck)toProcess.pop();
            ServiceHub.connectionController.setExpectedResponse(new Tagged<>(node.value, node.isIdNonPositive()));
        }
    }

    @Override
    public String getTypeName()
    {
        return "portalCheck.expectedResponse";
    }

}
