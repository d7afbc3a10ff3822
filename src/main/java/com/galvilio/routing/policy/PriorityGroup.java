/*
 * Parses an indexed group of network priorities, with localized display texts, from JSON and
 * writes it back in the same shape. The priorities list keeps array order. The field is final, but
 * the list itself can still be added to after construction.
 */
package com.galvilio.routing.policy;

import com.galvilio.lib.json.core.model.JsonArray;
import com.galvilio.lib.json.core.model.JsonException;
import com.galvilio.lib.json.core.model.JsonObject;
import com.galvilio.lib.json.core.model.TextProvider;
import com.galvilio.policy.LocaleStrings;

import java.util.ArrayList;
import java.util.List;

public class PriorityGroup implements TextProvider
{
    public final int index;

    public final List<NetworkPriority> priorities = new ArrayList<NetworkPriority>();

    public final LocaleStrings displayName;
    public final LocaleStrings displayMessage;

    public PriorityGroup(JsonObject obj)
            throws JsonException
    {
        // index, priorities and displayName are required. displayMessage is optional and stays
        // null when absent.
        this.index = obj.getInt("index");

        JsonArray array = obj.getJsonArray("priorities");

        // Each array element becomes a NetworkPriority. An element that fails to parse throws out
        // of the constructor, so no partly built group is returned.
        for (int i = 0; i < array.length(); i++)
        {
            this.priorities.add(new NetworkPriority(array.getJsonObject(i)));
        }

        this.displayName = new LocaleStrings(obj.getJsonObject("displayName"));
        if (obj.has("displayMessage"))
        {
            this.displayMessage = new LocaleStrings(obj.getJsonObject("displayMessage"));
        }
        else
        {
            this.displayMessage = null;
        }
    }

    @Override
    public String toJson()
    {
        JsonObject result = new JsonObject();
        try
        {
            result.put("index", this.index);

            // Elements are put as NetworkPriority objects in list order, so the order survives a
            // round trip.
            JsonArray priorities = new JsonArray();
            for (NetworkPriority priority : this.priorities)
            {
                priorities.put(priority);
            }

            result.put("priorities", priorities);

            result.put("displayName", this.displayName);
            // displayMessage is written only when set, matching the has check in the constructor.
            if (this.displayMessage != null)
            {
                result.put("displayMessage", this.displayMessage);
            }
        }
        catch (JsonException e)
        {
        }
        // If a put throws JsonException, only the keys put before it are in the returned text.
        return result.toString();
    }
}
