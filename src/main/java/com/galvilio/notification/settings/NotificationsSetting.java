/*
 * Holds notification rules read from "items". On processing, every rule of every stacked node
 * becomes a Policy: its texts are looked up by the name from ServiceHub.qualityManager and passed
 * through replaceTokens, which fills in the current network names. One Policy per notification
 * type goes to the network state. The stack is drained, and any later rule for a type already
 * taken is ignored. buildValue writes the raw rules, not the substituted texts.
 */
package com.galvilio.notification.settings;

import com.galvilio.lib.json.core.model.JsonArray;
import com.galvilio.lib.json.core.model.JsonException;
import com.galvilio.lib.json.core.model.JsonObject;
import com.galvilio.policy.NotificationType;
import com.galvilio.policy.Policy;
import com.galvilio.policy.node.ConfigNode;
import com.galvilio.service.ServiceContext;
import com.galvilio.service.ServiceHub;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

public class NotificationsSetting extends ConfigNode
{
  /**
   * Initialised at declaration so the no-argument constructor also gives an empty list.
   */
  private List<NotificationRule> rules = new ArrayList<NotificationRule>();

  public NotificationsSetting() {}

  public NotificationsSetting(JsonObject jo, int id) throws JsonException {
    super(id);

    JsonArray items = jo.getJsonArray("items");

    for (int i = 0; i < items.length(); i++) {
      rules.add(new NotificationRule(this, items.getJsonObject(i)));
    }
  }

  // Substitutes the current network names for the placeholders in a notification text
  private static String replaceTokens(String text){
    String ret = null;
    // A null text gives null, so a missing localisation stays null instead of becoming an empty
    // string.
    if (text == null)
      return ret;

    String ssid = ServiceContext.getInstance().getConnectionState().getSsid();

    // Empty or null names fall back to fixed labels: with no ssid and no carrier name, "On
    // __SSID__ via __CARRIER_NAME__" becomes "On Wi-Fi via 4G".
    if ((ssid == null) || ssid.equals("")) {
      ssid = "Wi-Fi";
    }

    String disabledSsid = ServiceContext.getInstance().getConnectionState().getTrackedSsid();

    if ((disabledSsid == null) || disabledSsid.equals("")) {
      disabledSsid = "Wi-Fi";
    }

    String name = ServiceContext.getInstance().getRoutingPolicy().getSsid();

    if ((name == null) || name.equals("")) {
      name = "4G";
    }

    // String.replace swaps every literal occurrence of each placeholder.
    ret = text.replace("__SSID__", ssid)
            .replace("__DISABLED_SSID__", disabledSsid)
            .replace("__CARRIER_NAME__", name);

    return ret;
  }

  @Override
  public ConfigNode parseNode(JsonObject jo, int id) throws JsonException {
    return new NotificationsSetting(jo, id);
  }

  @Override
  public void process(Stack<ConfigNode> s){
    Map<NotificationType, Policy> localeRules = new HashMap<NotificationType, Policy>();

    while (!s.isEmpty()) {
      NotificationsSetting s1 = (NotificationsSetting)(s.pop());

      for (NotificationRule r: s1.rules) {
        // All three start as null, so a rule without a summary or body hands null to the Policy
        // for that text.
        String szTitle = null, szSummary = null, szBody = null;
        if (r.title != null)
          szTitle = replaceTokens(r.title.lookup(ServiceHub.qualityManager.getName()));
        if (r.summary != null)
          szSummary = replaceTokens(r.summary.lookup(ServiceHub.qualityManager.getName()));
        if (r.body != null)
          szBody = replaceTokens(r.body.lookup(ServiceHub.qualityManager.getName()));

        // The Policy is built before the duplicate check, so rules that are then dropped are still
        // localised and substituted.
        Policy p = new Policy(r.type, r.locations, r.options, szTitle, szSummary, szBody, r.link);

        // The first rule seen for a type wins
        if (!localeRules.containsKey(p.level)) {
          localeRules.put(p.level, p);
        }
      }
    }

    ServiceHub.netState.updatePaths(localeRules);
  }

  @Override
  public String getTypeName() {
    return "notifications";
  }

  @Override
  protected JsonObject buildValue() {
    JsonObject ret = new JsonObject();

    try {
      JsonArray ruleJa = new JsonArray();

      for (NotificationRule r: rules) {
        // The stored rules are written as parsed, with placeholders still in place.
        ruleJa.put(r);
      }

      ret.put("items", ruleJa);
    } catch (JsonException e){}

    return ret;
  }

}
