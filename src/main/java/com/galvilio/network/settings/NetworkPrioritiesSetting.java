/*
 * Holds routing rules read from "items" and stores them through SortedList.insertSorted. On
 * processing, it applies only the rules of the node on top of the stack to the policy. buildValue
 * writes the rules under "items" in the order the list iterates them.
 */
package com.galvilio.network.settings;

import com.galvilio.lib.json.core.model.JsonArray;
import com.galvilio.lib.json.core.model.JsonException;
import com.galvilio.lib.json.core.model.JsonObject;
import com.galvilio.policy.RoutingRule;
import com.galvilio.policy.node.ConfigNode;
import com.galvilio.service.ServiceContext;
import com.galvilio.util.SortedList;

import java.util.Stack;

public class NetworkPrioritiesSetting extends ConfigNode
{
  private final SortedList<RoutingRule> priorities;

  public NetworkPrioritiesSetting(){
    priorities = new SortedList<RoutingRule>();
  }

  public NetworkPrioritiesSetting(JsonObject jo, int id) throws JsonException {
    super(id);

    JsonArray items = jo.getJsonArray("items");

    priorities = new SortedList<RoutingRule>();

    for (int i = 0; i < items.length(); i++) {
      // Each rule goes in through insertSorted rather than a plain append, so the stored order
      // does not have to match the order of the JSON array.
      priorities.insertSorted(new RoutingRule(items.getJsonObject(i)));
    }
  }

  @Override
  public ConfigNode parseNode(JsonObject jo, int id) throws JsonException {
    return new NetworkPrioritiesSetting(jo, id);
  }

  @Override
  public void process(Stack<ConfigNode> s) {
    // Only the topmost node is applied
    NetworkPrioritiesSetting cn = (NetworkPrioritiesSetting)(s.pop());

    ServiceContext.getInstance().getPolicy().setItems(cn.priorities);
  }

  @Override
  public String getTypeName() {
    return "network.networkPriorities";
  }

  @Override
  protected JsonObject buildValue() {
    JsonObject ret = new JsonObject();

    try {
      JsonArray ja = new JsonArray();

      for (Object r: priorities) {
        ja.put(r);
      }

      ret.put("items", ja);
    } catch (JsonException e){}

    return ret;
  }
}
