/*
 * Groups display entries read from "items" into a map keyed by each entry's ssid field. On
 * processing, only the map of the topmost stacked node is handed to the pool. buildValue flattens
 * the groups back into one "items" array, so the written order follows HashMap iteration rather
 * than the input order.
 */
package com.galvilio.network.settings;

import com.galvilio.lib.json.core.model.JsonArray;
import com.galvilio.lib.json.core.model.JsonException;
import com.galvilio.lib.json.core.model.JsonObject;
import com.galvilio.policy.NetworkDisplay;
import com.galvilio.policy.node.ConfigNode;
import com.galvilio.service.ServiceContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

public class WifiRealmsSetting extends ConfigNode
{
  /**
   * A key exists only once its first entry has been added, so every list in the map holds at least
   * one entry.
   */
  private final Map<String, List<NetworkDisplay>> realms;

  public WifiRealmsSetting(){
    realms = new HashMap<String, List<NetworkDisplay>>();
  }

  public WifiRealmsSetting(JsonObject jo, int id) throws JsonException {
    super(id);

    JsonArray items = jo.getJsonArray("items");
    realms = new HashMap<String, List<NetworkDisplay>>();

    // Entries are grouped by their key
    for (int i = 0; i < items.length(); i++) {
      NetworkDisplay wifiNets = new NetworkDisplay(items.getJsonObject(i));

      // A list is created the first time an ssid appears: items with ssids X, Y, X give X mapped
      // to the first and third entries and Y mapped to the second.
      List<NetworkDisplay> l = realms.get(wifiNets.ssid);
      if (l == null) {
        l = new ArrayList<NetworkDisplay>();
        realms.put(wifiNets.ssid, l);
      }

      l.add(wifiNets);
    }
  }

  @Override
  public ConfigNode parseNode(JsonObject jo, int id) throws JsonException {
    return new WifiRealmsSetting(jo, id);
  }

  @Override
  public void process(Stack<ConfigNode> s) {
    // Only one node is popped; lower nodes stay on the stack, and an empty stack throws
    // EmptyStackException.
    WifiRealmsSetting wrs = (WifiRealmsSetting)(s.pop());

    ServiceContext.getInstance().getPool().updateNetworks(wrs.realms);
  }

  @Override
  public String getTypeName() {
    return "network.wifiRealms";
  }

  @Override
  protected JsonObject buildValue() {
    JsonObject ret = new JsonObject();

    try {
      JsonArray ja = new JsonArray();

      // Entries that share an ssid stay next to each other in the output, but the groups come out
      // in the map's own order.
      for (List<NetworkDisplay> nLs: realms.values()){
        for (NetworkDisplay nd : nLs) {
          ja.put(nd);
        }
      }

      ret.put("items", ja);
    } catch (JsonException e){}

    return ret;
  }
}
