package com.galvilio.ace.settings;

import com.galvilio.api.UrlPolicy;
import com.galvilio.policy.node.ConfigNode;
import com.galvilio.policy.node.StringNode;
import com.galvilio.lib.json.core.model.JsonException;
import com.galvilio.lib.json.core.model.JsonObject;

import java.util.Stack;

/**
 * String policy setting giving the registration URL.
 */
public class RegistrationServer extends StringNode {
    public RegistrationServer(JsonObject data, int version) throws JsonException {
        super(data, version);
    }

    public RegistrationServer(String value) {
        super(value);
    }

    @Override
    public ConfigNode parseNode(JsonObject data, int version) throws JsonException {
        return new RegistrationServer(data, version);
    }

    /**
     * Unlike most settings here, only the raw value is passed on, with no Tagged wrapper. The
     * popped node must be of this class or the cast throws.
     */
    @Override
    public void process(Stack<ConfigNode> nodes) {
        // Since process() method doesn't have type
        // information, we pop from the top just the same node we process in this method
        RegistrationServer top = (RegistrationServer) nodes.pop();

        UrlPolicy.getInstance().setRegistrationUrl(top.value);
    }

    @Override
    public String getTypeName() {
        return "ace.registrationServer";
    }
}
