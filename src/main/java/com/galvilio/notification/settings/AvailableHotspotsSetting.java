/*
 * Holds category and notify pairs read from "items" and turns the stacked nodes into a map from
 * category to a tagged notify flag for the shared network state. Unlike the settings that pop
 * without checking, process first checks the stack. It does nothing when the stack is empty or its
 * top node is of another type. Otherwise it pops to the bottom, and for a category listed by
 * several nodes the one popped first is kept. buildValue rewrites the pairs as objects with
 * "category" and "notify" under "items".
 */
package com.galvilio.notification.settings;

import com.galvilio.lib.json.core.model.JsonArray;
import com.galvilio.lib.json.core.model.JsonException;
import com.galvilio.lib.json.core.model.JsonObject;
import com.galvilio.policy.node.ConfigNode;
import com.galvilio.service.ServiceHub;
import com.galvilio.util.JsonBoolean;
import com.galvilio.util.Tagged;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

public class AvailableHotspotsSetting extends ConfigNode
{
  /**
   * Public and final; the list-taking constructor stores the caller's list as given.
   */
  public final List<HotspotCategory> hotspots;

  public AvailableHotspotsSetting(){
    hotspots = new ArrayList<HotspotCategory>();
  }

  public AvailableHotspotsSetting(JsonObject jo, int id) throws JsonException {
    super(id);

    JsonArray items = jo.getJsonArray("items");

    hotspots = new ArrayList<HotspotCategory>(items.length());

    for (int i = 0; i < items.length(); i++) {
      JsonObject item = items.getJsonObject(i);

      // Each item supplies its pair through the "category" and "notify" keys.
      hotspots.add(new HotspotCategory(item.getString("category"), item.getBoolean("notify")));
    }
  }

  public AvailableHotspotsSetting(List<HotspotCategory> hotspots)
  {
    this.hotspots = hotspots;
  }

  @Override
  public ConfigNode parseNode(JsonObject jo, int id) throws JsonException {
    return new AvailableHotspotsSetting(jo, id);
  }

  @Override
  public void process(Stack<ConfigNode> s) {
    // Only the top node's type is checked here; a lower node of another type still throws
    // ClassCastException in the loop.
    if (!s.isEmpty() && (s.peek() instanceof AvailableHotspotsSetting)) {
      Map<String, Tagged<JsonBoolean>> hr = new HashMap<String, Tagged<JsonBoolean>>();

      while (!s.isEmpty()) {
        AvailableHotspotsSetting ahs = (AvailableHotspotsSetting)s.pop();

        // The first entry seen for a category wins
        for (HotspotCategory hotspot: ahs.hotspots) {
          if (!hr.containsKey(hotspot.category)) {
            // Each category is tagged with the isIdNonPositive result of the node it came from.
            // For example, if the top node has wifi=true and the next has wifi=false and
            // guest=true, the result keeps wifi true with the top node's tag and guest true with
            // the next node's tag.
            hr.put(hotspot.category, new Tagged<JsonBoolean>(new JsonBoolean(hotspot.notify), ahs.isIdNonPositive()));
          }
        }
      }

      ServiceHub.netState.setMapState(hr);
    }
  }

  @Override
  public String getTypeName() {
    return "notificationListener.availableHotspotsEnabled";
  }

  @Override
  protected JsonObject buildValue() {
    JsonObject ret = new JsonObject();

    try {
      JsonArray ja = new JsonArray();

      for (HotspotCategory hotspot: hotspots) {
        JsonObject item = new JsonObject();

        item.put("category", hotspot.category);
        item.put("notify", hotspot.notify);

        ja.put(item);
      }

      ret.put("items", ja);
    } catch (JsonException e){}

    return ret;
  }
}
