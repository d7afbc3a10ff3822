/*
 * Parses a policy rule from JSON into a list of conditions built through ActionRegistry and a map
 * of config nodes built through ActionTypeRegistry, keyed by action type. refreshActive combines
 * the conditions' isSatisfied results into the active flag, in either all-must-pass or
 * any-may-pass mode depending on matchAll, and calls PolicyManager.evaluate only when that flag
 * changes. onConditionsChanged starts every condition and onActionsChanged stops them. Rules sort
 * by priority through compareTo, and the priority is also handed to each action.
 */
package com.galvilio.policy;

import com.galvilio.lib.json.core.model.JsonArray;
import com.galvilio.lib.json.core.model.JsonException;
import com.galvilio.lib.json.core.model.JsonObject;
import com.galvilio.lib.json.core.model.TextProvider;
import com.galvilio.actions.ActionRegistry;
import com.galvilio.actions.ActionTypeRegistry;
import com.galvilio.actions.PolicyManager;
import com.galvilio.conditions.Condition;
import com.galvilio.policy.node.ConfigNode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Policy rule class
 */
public class PolicyRule implements TextProvider, Comparable {
    private final List<Condition> conditions;
    /**
     * Keyed by action type name, so a later action of the same type replaces an earlier one.
     */
    private final Map<String,ConfigNode> actions;
    // holds the inverse of the JSON 'matchAll' flag
    private final boolean matchAll;
    private final int id;
    private final int priority;
    private final String etag;
    /**
     * Starts false and is changed only by refreshActive.
     */
    private boolean active = false;

    public PolicyRule(JsonObject obj) throws JsonException {
        // Stored inverted: a true field means one satisfied condition is enough, and a false field
        // means every condition must hold. For example, JSON matchAll true gives a field value of
        // false.
        matchAll = !obj.getBoolean("matchAll");

        id = obj.getInt("id");
        priority = obj.getInt("priority");
        etag = obj.getString("etag");
        conditions = new ArrayList<Condition>();
        actions = new HashMap<String,ConfigNode>();

        JsonArray conditionsArray = obj.getJsonArray("conditions");
        for ( int i = 0; i < conditionsArray.length(); i++ ) {
            JsonObject conditionObj = conditionsArray.getJsonObject(i);
            String conditionType = conditionObj.getString("type");

            try {
                conditions.add(ActionRegistry.getInstance().createAction(this,conditionType,conditionObj));
            }
            catch (JsonException je) {
                // A condition that fails to build is fatal only in all-must-pass mode (JSON
                // matchAll true); in any-may-pass mode it is skipped and the rule runs on the
                // remaining conditions.
                if( !matchAll ) {
                    throw new JsonException( "Unknown condition type: " + conditionType + "; " + je.getMessage() );
                }
            }
        }

        JsonArray actionsArray = obj.getJsonArray("actions");
        for ( int i = 0; i < actionsArray.length(); i++ ) {
            // extract the action object
            JsonObject actionObj = actionsArray.getJsonObject(i);

            // construct an instance using the action object, put the instance into the actions map
            String confNodeType = actionObj.getString("type");

            try {
                // The rule's priority is passed to each action it builds; an action the registry
                // cannot build is dropped without an error.
                ConfigNode confNode = ActionTypeRegistry.getInstance().createAction(confNodeType, actionObj, priority);
                actions.put(confNodeType, confNode);
            }
            catch (JsonException je) {
            }
        }

    }

    /**
     * Returns a JSON representation of a policy rule
     * @return a JSON representation of a policy rule
     */
    @Override
    public String toJson() {
        JsonObject obj = new JsonObject();

        try {
            JsonArray actionsArray = new JsonArray();

            // Actions are written in HashMap iteration order, which need not match their input
            // order.
            for(ConfigNode action : actions.values()) {
                actionsArray.put(action);
            }

            JsonArray conditionArray = new JsonArray();

            for(Condition condition : conditions) {
                conditionArray.put(condition);
            }

            obj.put("id", id);
            obj.put("etag", etag);
            obj.put("actions", actionsArray);
            obj.put("conditions", conditionArray);
            // Inverted back so the output carries the original JSON meaning of matchAll.
            obj.put("matchAll", !matchAll);
            obj.put("priority", priority);
        }
        catch(JsonException e) {
        }

        return obj.toString();
    }

    public void addAction(ConfigNode action) {
        // setId receives the rule priority, and the action then replaces any existing action with
        // the same type name.
        action.setId(priority);
        actions.put(action.getTypeName(), action);
    }

    public void removeAction(String policyAction) {
        // Removing a type that is not present does nothing.
        if(actions.containsKey(policyAction))
            actions.remove(policyAction);
    }

    public final Map<String,ConfigNode> getActions() {
        return actions;
    }

    /**
     * Refreshes the 'active' state of the policy rule by checking all conditions
     * associated with the policy rule
     */
    public void refreshActive() {
        // state stays false when the list is empty, so a rule with no conditions never becomes
        // active.
        boolean state = false;

        // Trace in all-must-pass mode (field false): [true, false] sets state true, then false,
        // then breaks, giving false. In any-may-pass mode (field true): [false, true] sets state
        // false, then true, then breaks, giving true.
        for (int i=0; i<conditions.size(); i++) {
            if ( conditions.get(i).isSatisfied() ) {
                state = true;

                if ( matchAll ) {
                    break;
                }
            }
            else {
                if ( !matchAll ) {
                    state = false;

                    // if there is at least one condition that fails, there is no
                    // reason to keep checking - we can break out of the loop.
                    break;
                }

                // In any-may-pass mode a failed condition only resets state and the loop
                // continues; a later satisfied condition still sets it true and stops the loop.
                state = false;
            }
        }

        // evaluate runs only on a real transition, so repeated refreshes with unchanged conditions
        // trigger no re-evaluation.
        if (active != state) {
            active = state;
            PolicyManager.getInstance().evaluate();
        }
    }

    public void onConditionsChanged() {
        for ( int i=0; i<conditions.size(); i++ ) {
            conditions.get(i).start();
        }
    }

    @Override
    public int compareTo(Object another) {
        PolicyRule obj = (PolicyRule) another;

        // Lower priority values sort first, and rules with equal priority compare as 0.
        if (priority == obj.priority)
            return 0;

        return priority > obj.priority ? 1 : -1;
    }

    public int getId() {
        return id;
    }

    public String getEtag() {
        return etag;
    }

    public int getPriority() {
        return priority;
    }

    public boolean isActive() {
        return active;
    }

    public void onActionsChanged() {
        for ( int i=0; i<conditions.size(); i++ ) {
            conditions.get(i).stop();
        }
    }
}
