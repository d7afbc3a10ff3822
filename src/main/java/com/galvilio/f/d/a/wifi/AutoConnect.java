/*
 * Config node holding per-category auto-connect flags, read from and written back to JSON as an
 * items array. Unlike the single-value nodes, process drains the whole stack and merges every
 * node's entries into one map for a single updateConfigs call on the connection state.
 */
package com.galvilio.f.d.a.wifi;

import com.galvilio.lib.json.core.model.JsonArray;
import com.galvilio.lib.json.core.model.JsonException;
import com.galvilio.lib.json.core.model.JsonObject;
import com.galvilio.policy.node.ConfigNode;
import com.galvilio.service.ServiceContext;
import com.galvilio.util.JsonBoolean;
import com.galvilio.util.Tagged;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

public class AutoConnect extends ConfigNode
{
    private final List<AutoConnectEntry> entries;

    public AutoConnect()
    {
        entries = new ArrayList<>();
    }

    public AutoConnect(final JsonObject json, final int parentId) throws JsonException
    {
        super(parentId);

        // Expects an items array of objects with category and autoConnect keys; the list is
        // presized to the array length.
        JsonArray array = json.getJsonArray("items");
        entries = new ArrayList<>(array.length());

        for(int i = 0; i < array.length(); i++)
        {
            JsonObject obj = array.getJsonObject(i);

            entries.add(new AutoConnectEntry(obj.getString("category"), obj.getBoolean("autoConnect")));
        }
    }

    public AutoConnect(List<AutoConnectEntry> entries)
    {
        if(entries == null)
        {
            this.entries = new ArrayList<>();
        }
        else
        {
            // Keeps the caller's list itself, not a copy, so later changes to that list show
            // through in this node.
            this.entries = entries;
        }
    }

    @Override
    public ConfigNode parseNode(final JsonObject json, final int parentId) throws JsonException
    {
        return new AutoConnect(json, parentId);
    }

    @Override
    public void process(Stack<ConfigNode> stack)
    {
        Map<String, Tagged<JsonBoolean>> settings = new HashMap<>();

        while(!stack.isEmpty())
        {
            AutoConnect ac = (AutoConnect) stack.pop();

            for(AutoConnectEntry entry : ac.entries)
            {
                // Only the first value found for a category is used
                if(!settings.containsKey(entry.category))
                {
                    // For example, if the top node holds wifi=true and the node below holds
                    // wifi=false and home=true, the map ends with wifi=true and home=true, each
                    // tagged with the isIdNonPositive result of the node it came from.
                    settings.put(entry.category, new Tagged<>(new JsonBoolean(entry.autoConnect),
                            ac.isIdNonPositive()));
                }
            }
        }

        ServiceContext.getInstance().getConnectionState().updateConfigs(settings);
    }

    @Override
    public String getTypeName()
    {
        return "wifiController.autoConnect";
    }

    @Override
    public JsonObject buildValue()
    {
        JsonObject rv = new JsonObject();

        try
        {
            JsonArray array = new JsonArray();

            for(AutoConnectEntry entry : entries)
            {
                JsonObject obj = new JsonObject();

                obj.put("category", entry.category);
                obj.put("autoConnect", entry.autoConnect);

                array.put(obj);
            }

            // If any put throws, the exception is dropped and rv is returned without the items
            // key.
            rv.put("items", array);
        }
        catch(JsonException ignored)
        {
        }

        return rv;
    }
}
