/*
 * Maps condition type strings to Condition prototypes in one shared singleton: register stores
 * each under its getType, and createAction has the matching prototype build a rule-bound
 * condition. The duplicate check in register is an assert, so with assertions off a repeated type
 * replaces the earlier prototype.
 */
package com.galvilio.actions;

import com.galvilio.conditions.Condition;
import com.galvilio.lib.json.core.model.JsonException;
import com.galvilio.lib.json.core.model.JsonObject;
import com.galvilio.policy.PolicyRule;

import java.util.HashMap;
import java.util.Map;

public class ActionRegistry {
   private static final ActionRegistry INSTANCE = new ActionRegistry();
   private final Map<String, Condition> actions = new HashMap<String, Condition>();

   private ActionRegistry() {
   }

   public static ActionRegistry getInstance() {
      return INSTANCE;
   }

   /**
    * Unknown types throw JsonException; a null policyNode or a missing key gives negate false and
    * a null value, e.g. {"negate":true} yields create(rule, null, true).
    */
   public Condition createAction(PolicyRule rule, String type, JsonObject policyNode) throws JsonException {
      Condition c = actions.get(type);
      if (c == null) {
         throw new JsonException("Unknown action type: " + type);
      } else {
         boolean negate = false;
         if (policyNode != null && policyNode.has("negate")) {
            negate = policyNode.getBoolean("negate");
         }
         return c.create(rule, policyNode != null && policyNode.has("value") ? policyNode.getJsonObject("value") : null, negate);
      }
   }

   public void register(Condition c) {
      assert(!actions.containsKey(c.getType()));
      actions.put(c.getType(), c);
   }
}
