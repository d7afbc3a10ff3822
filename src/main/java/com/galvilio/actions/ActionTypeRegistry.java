/*
 * Works like ActionRegistry but for setting nodes keyed by getTypeName: register stores a node,
 * and createAction has the stored node parse a policy entry.
 */
package com.galvilio.actions;

import com.galvilio.lib.json.core.model.JsonException;
import com.galvilio.lib.json.core.model.JsonObject;
import com.galvilio.policy.node.ConfigNode;

import java.util.HashMap;
import java.util.Map;

public class ActionTypeRegistry {
   private static final ActionTypeRegistry INSTANCE = new ActionTypeRegistry();
   private final Map<String, ConfigNode> actionTypes = new HashMap<String, ConfigNode>();

   private ActionTypeRegistry() { }

   public static ActionTypeRegistry getInstance() {
      return INSTANCE;
   }

   /**
    * Unknown types throw JsonException; otherwise the node's "value" object, or null when absent,
    * is parsed with the caller's priority, and node itself must not be null.
    */
   public ConfigNode createAction(String type, JsonObject node, int priority) throws JsonException {
      ConfigNode c = actionTypes.get(type);
      if (c == null) {
         throw new JsonException("Unknown action type: " + type);
      } else {
         return c.parseNode(node.has("value") ? node.getJsonObject("value") : null, priority);
      }
   }

   public void register(ConfigNode c) {
      assert(!actionTypes.containsKey(c.getTypeName()));
      actionTypes.put(c.getTypeName(), c);
   }
}
