/*
 * Holds the list of policy server addresses under key "ace.policyServers" and hands it to the
 * UrlPolicy singleton. The JSON constructor reads an "items" array and adds a trailing '/' to each
 * entry. buildValue writes the list back to the same "items" shape. process pops the node and
 * installs its list.
 */
package com.galvilio.ace.settings;

import com.galvilio.api.UrlPolicy;
import com.galvilio.policy.node.ConfigNode;
import com.galvilio.lib.json.core.model.JsonArray;
import com.galvilio.lib.json.core.model.JsonException;
import com.galvilio.lib.json.core.model.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public class PolicyServers extends ConfigNode {

    /**
     * Order follows the input: JSON array order, or the order of the list passed in.
     */
    private final List<String> servers = new ArrayList<String>();

    /**
     * Example: items ["srv/api", "srv/"] become "srv/api/" and "srv/"; an already-slashed entry is
     * kept unchanged.
     */
    public PolicyServers(JsonObject data, int version) throws JsonException {
        super(version);

        // Any exception while reading, such as a missing "items" key, is caught and rethrown as
        // JsonException carrying the original's toString(), so no partly filled object is
        // returned.
        try {
            JsonArray items = data.getJsonArray("items");

            for (int i = 0; i < items.length(); i++) {
                String item = items.getString(i);

                // Make sure every parsed server URL ends with '/'.
                if (item.endsWith("/")) {
                    servers.add(item);
                } else {
                    servers.add(item + "/");
                }
            }
        }
        catch (Exception e) {
            throw new JsonException("Error parsing items. Stacktrace: " + e.toString());
        }
    }

    /**
     * Unlike the JSON constructor, these constructors store their input exactly as given, with no
     * '/' added.
     */
    public PolicyServers(String server) {
        servers.add(server);
    }

    public PolicyServers(List<String> urls) {
        servers.addAll(urls);
    }

    @Override
    public ConfigNode parseNode(JsonObject data, int version) throws JsonException {
        return new PolicyServers(data, version);
    }

    /**
     * The stack top must be a PolicyServers; another type is popped and then fails the cast.
     */
    @Override
    public void process(Stack<ConfigNode> nodes) {
        // Since process() method doesn't have type
        // information, we pop from the top just the same node we process in this method
        PolicyServers top = (PolicyServers) nodes.pop();

        // The node's own list object is what gets passed to setUrls.
        UrlPolicy.getInstance().setUrls(top.servers);
    }

    @Override
    public String getTypeName() {
        return "ace.policyServers";
    }

    /**
     * Turns the list back into {"items": [...]} in list order, so a parsed node yields its
     * normalized, slash-ended URLs.
     */
    @Override
    protected JsonObject buildValue() {
        JsonObject ret = new JsonObject();

        try {
            JsonArray array = new JsonArray();

            for (String server : servers) {
                array.put(server);
            }

            // If building the array or this put throws JsonException, the error is swallowed, and
            // the object is returned as far as it was built, possibly without "items".
            ret.put("items", array);
        }
        catch (JsonException ignored) {
        }

        return ret;
    }
}
