package com.galvilio.actions;

import com.galvilio.policy.CacheEntry;
import com.galvilio.policy.CacheIndex;
import com.galvilio.policy.PolicyRule;
import com.galvilio.policy.node.ConfigNode;
import com.galvilio.policy.node.StopProcessingNode;
import com.galvilio.api.ApiClient;
import com.galvilio.lib.json.core.model.JsonArray;
import com.galvilio.lib.json.core.model.JsonException;
import com.galvilio.lib.json.core.model.JsonObject;
import com.galvilio.diagnostics.LogEvent;
import com.galvilio.diagnostics.EventLog;
import com.galvilio.service.ServiceContext;
import com.galvilio.service.ServiceHub;
import com.galvilio.util.IntValue;
import com.galvilio.util.ObserverList;
import com.galvilio.util.SortedList;

import java.util.EmptyStackException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;
import java.util.Stack;

/**
 * Keeps all known policies and applies the actions of the active ones.
 */
public class PolicyManager extends ObserverList<PolicyListener> {
    /**
     * The policy id used for all "default" policy actions
     */
    public static final IntValue DEFAULT_POLICY_ID = new IntValue(Integer.MIN_VALUE);

    /**
     * The policy id for local settings.
     */
    public static final IntValue LOCAL_POLICY_ID = new IntValue(0);

    /**
     * The policy id for override settings.
     */
    public static final IntValue OVERRIDE_POLICY_ID = new IntValue(Integer.MAX_VALUE);

    /**
     * Json defining the default policy.
     */
    private static final String DEFAULT_POLICY_JSON =
            "{\n" +
            "  \"matchAll\": false,\n" +
            "  \"priority\": " + DEFAULT_POLICY_ID.getValue() + ",\n" +
            "  \"id\": " + DEFAULT_POLICY_ID.getValue() + ",\n" +
            "  \"etag\": \"localPolicy\",\n" +
            "  \"conditions\": [\n" +
            "    {\n" +
            "      \"type\": \"true\"\n" +
            "    }\n" +
            "  ],\n" +
            "  \"actions\": [\n" +
            "  ]\n" +
            "}";

    /**
     * Json defining the local policy.
     */
    private static final String LOCAL_POLICY_JSON =
            "{\n" +
            "  \"matchAll\": false,\n" +
            "  \"priority\": " + LOCAL_POLICY_ID.getValue() + ",\n" +
            "  \"id\": " + LOCAL_POLICY_ID.getValue() + ",\n" +
            "  \"etag\": \"localPolicy\",\n" +
            "  \"conditions\": [\n" +
            "    {\n" +
            "      \"type\": \"true\"\n" +
            "    }\n" +
            "  ],\n" +
            "  \"actions\": [\n" +
            "  ]\n" +
            "}";

    /**
     * Json defining the override policy.
     */
    private static final String OVERRIDE_POLICY_JSON =
            "{\n" +
            "  \"matchAll\": false,\n" +
            "  \"priority\": " + OVERRIDE_POLICY_ID.getValue() + ",\n" +
            "  \"id\": " + OVERRIDE_POLICY_ID.getValue() + ",\n" +
            "  \"etag\": \"localPolicy\",\n" +
            "  \"conditions\": [\n" +
            "    {\n" +
            "      \"type\": \"true\"\n" +
            "    }\n" +
            "  ],\n" +
            "  \"actions\": [\n" +
            "  ]\n" +
            "}";

    /**
     * The one and only instance of the policy manager
     */
    private static PolicyManager INSTANCE = null;

    /**
     * A mapping of policy action Class names to matching ConfigNode stacks.
     */
    private final Map<String, Stack<ConfigNode>> policyStacks = new HashMap<>();

    /**
     * A list of all the policies we're currently considering
     */
    private SortedList<PolicyRule> sortedPolicies = new SortedList<>();

    /**
     * A list of all the policies we have saved
     */
    Map<IntValue, PolicyRule> policies = new HashMap<>();

    /**
     * Facilitates converting a priority back to an id
     */
    private Map<IntValue, IntValue> policyIdByPriority = new HashMap<>();

    /**
     * The current policy set
     */
    CacheIndex policySet = null;

    /**
     * The id's of the policies we were unable to decode
     */
    private Set<IntValue> failedPolicies = new HashSet<>();

    /** Our evaluation task */
    private final Runnable evaluateTask = new EvaluateTask(this);

    /** Our saving task */
    private final Runnable syncTask = new SaveTask(this);

    /**
     * Private constructor.
     */
    private PolicyManager() {
    }

    /**
     * Returns the instance of the policy manager.
     * @return
     */
    public static PolicyManager getInstance() {
        // Created on the first call; every later call returns that same object.
        if (INSTANCE == null) {
            INSTANCE = new PolicyManager();
        }

        return INSTANCE;
    }

    /**
     * Posts a sync status event to the event log.
     */
    private void postSyncEvent() {
        // The 3 built-in policies (default, local, override) are subtracted. With 5 entries in
        // policies and a set of 4, this reads "2 of 4 policies synchronized". Requires policySet
        // to be set.
        LogEvent e = new LogEvent("policy.Sync", (policies.size() - 3)+" of "+policySet.size()+" policies synchronized");
        EventLog.getInstance().put(e);
    }

    /**
     * Posts a failure to the event log.
     */
    private void postFailedEvent() {
        // With no failures the event is removed instead of being recorded with empty text.
        if (failedPolicies.isEmpty()) {
            EventLog.getInstance().remove("policy.Failed");
        }
        else {
            StringBuilder b = new StringBuilder();

            Iterator<IntValue> it = failedPolicies.iterator();
            while(it.hasNext()) {
                // The first id gets the prefix and later ones are joined with ", ", for example
                // "Failed Policies: 7, 12".
                if (b.toString().isEmpty()) {
                    b.append("Failed Policies: " + it.next().getValue());
                }
                else {
                    b.append(", " + it.next().getValue());
                }
            }

            EventLog.getInstance().put(new LogEvent("policy.Failed", b.toString()));
        }
    }

    /**
     * Invalidates an element in the cache and records it as failed.
     * @param id
     */
    public synchronized void reportFailure(int id) {
        // Requires policySet to be set. Dropping the entry shrinks policySet.size(), so a failed
        // policy no longer keeps hasOnlyDefaults() false.
        policySet.removeById(id);
        failedPolicies.add(new IntValue(id));

        postFailedEvent();
        postSyncEvent();

        // Saves and applies once every policy still in the set has been loaded.
        if (hasOnlyDefaults()) {
            scheduleSync();
            evaluate();
        }
    }

    /**
     * Adds an action to the default policy.
     * @param action
     */
    public synchronized void deliverAction(final ConfigNode action) {
        // The default policy must already exist, as added by loadDefaultPolicies().
        policies.get(DEFAULT_POLICY_ID).addAction(action);
    }

    /**
     * Sets a new policy set and drops the policies that are gone or changed.
     *
     * @param policySet The new policy set
     */
    public synchronized void setPolicySet(final CacheIndex policySet) {
        boolean changed = false;
        this.policySet = policySet;
        // Failures belong to the previous set; each new set starts with none.
        failedPolicies.clear();

        //Delete out old policies that are no longer used
        Iterator<IntValue> it = policies.keySet().iterator();
        while(it.hasNext()) {
            IntValue id = it.next();
            // The three built-in ids are never dropped, even though no policy set lists them.
            if (policySet.getByKey(id) == null &&
                !id.equals(LOCAL_POLICY_ID) &&
                !id.equals(DEFAULT_POLICY_ID) &&
                !id.equals(OVERRIDE_POLICY_ID)) {
                // A dropped policy gets onActionsChanged() before it leaves the map.
                policyIdByPriority.remove(new IntValue(policies.get(id).getPriority()));
                policies.get(id).onActionsChanged();
                it.remove();
                changed = true;
            }
        }

        Iterator<Map.Entry<IntValue, CacheEntry>> entries = policySet.iterator();
        while (entries.hasNext()) {
            Map.Entry<IntValue, CacheEntry> policy = entries.next();
            // An id not held yet is only reported to the API client here; nothing is added to
            // policies.
            if (!policies.containsKey(policy.getKey())) {
                ApiClient.getInstance().notifyPolicyChanged(policy.getKey().getValue());
                changed = true;
            }
            else if (!policy.getValue().etag.equals(policies.get(policy.getKey()).getEtag())) {
                // A different etag marks the held copy as stale. Its priority mapping and the rule
                // itself are removed before it is reported.
                policyIdByPriority.remove(new IntValue(policies.get(policy.getKey()).getPriority()));
                policies.get(policy.getKey()).onActionsChanged();
                policies.remove(policy.getKey());
                ApiClient.getInstance().notifyPolicyChanged(policy.getKey().getValue());
                changed = true;
            }
        }

        // Clearing forces evaluate() to rebuild the sorted list. That only happens once every
        // policy of the set is loaded.
        if (changed) {
            sortedPolicies.clear();

            evaluate();
            scheduleSync();
        }

        // Posted whether or not anything changed.
        postSyncEvent();
    }

    /**
     * Adds a policy and re-evaluates.
     * @param policy
     */
    public synchronized void addPolicy(final PolicyRule policy) {
        // A null policy is ignored. A later policy with the same priority replaces the earlier id
        // in policyIdByPriority.
        if (policy != null) {
            policies.put(new IntValue(policy.getId()), policy);
            policyIdByPriority.put(new IntValue(policy.getPriority()), new IntValue(policy.getId()));

            policy.onConditionsChanged();

            evaluate();

            // Skipped before any policy set exists, because postSyncEvent() reads
            // policySet.size().
            if (policySet != null) {
                postSyncEvent();
            }
        }
    }

    /**
     * Adds a policy, re-evaluates and schedules a save once all policies are loaded.
     * @param policy
     */
    public synchronized void addPolicy(final PolicyRule policy, final JsonArray conditions, final JsonArray actions) {
        if (policy != null) {
            policies.put(new IntValue(policy.getId()), policy);
            policyIdByPriority.put(new IntValue(policy.getPriority()), new IntValue(policy.getId()));

            policy.onConditionsChanged();

            evaluate();

            if (policySet != null) {
                postSyncEvent();
            }

            // Unlike the single-argument overload, this one also schedules a save once the last
            // policy of the set has arrived.
            if (hasOnlyDefaults()) {
                scheduleSync();
            }
        }
    }

    /**
     * Sets an action of the local policy and schedules an evaluation.
     * @param id
     * @param action
     */
    public void setLocalActionAndEvaluate(final String id, final ConfigNode action) {
        // setLocalAction() already schedules a save. The evaluation runs later on
        // ServiceHub.handler, not inside this call.
        setLocalAction(id, action);
        ServiceHub.handler.post(evaluateTask);
    }

    /**
     * Pushes the given actions onto the stacks for their node classes.
     * @param stacks
     */
    protected synchronized void restoreStacks(final Map<String, ConfigNode> stacks) {
        // Keys are not used. Each node goes on the stack for its runtime class name, so same-class
        // actions from several policies share one stack, and later-pushed nodes sit on top.
        for (Map.Entry<String, ConfigNode> hml: stacks.entrySet()) {
            ConfigNode node = hml.getValue();

            Stack<ConfigNode> stack = policyStacks.get(node.getClass().getName());
            if (stack == null) {
                stack = new Stack<>();
                policyStacks.put(node.getClass().getName(), stack);
            }

            stack.push(node);
        }
    }

    /**
     * Queries the last policyId from a priority (useful on restore)
     * @param priority
     * @return The policy Id of that policy
     */
    public synchronized IntValue getPolicyIdFor(final int priority) {
        // Gives null when no policy holds that priority.
        return policyIdByPriority.get(new IntValue(priority));
    }

    /**
     * Generate the default policies
     */
    public void loadDefaultPolicies() {
        DefaultActions.getInstance().registerActions();
        try {
            PolicyRule defaultRule = new PolicyRule(new JsonObject(DEFAULT_POLICY_JSON));
            PolicyRule localRule = new PolicyRule(new JsonObject(LOCAL_POLICY_JSON));
            PolicyRule overrideRule = new PolicyRule(new JsonObject(OVERRIDE_POLICY_JSON));
            // Each addPolicy() calls evaluate(). With no policy set, only the third call gets past
            // the three-policy check.
            addPolicy(defaultRule);
            addPolicy(localRule);
            addPolicy(overrideRule);
        }
        catch (final JsonException e) {
            // Ignore - this should never happen
        }
    }

    /**
     * Adds an action to, or removes one from, the local policy.
     * @param id
     * @param action
     */
    public synchronized void setLocalAction(final String id, final ConfigNode action) {
        // The local policy must already exist. A null action removes the action with this id;
        // otherwise the id is not used.
        PolicyRule localRule = policies.get(LOCAL_POLICY_ID);

        if (action == null) {
            localRule.removeAction(id);
        }
        else {
            localRule.addAction(action);
        }

        // Every local change is persisted.
        scheduleSync();
    }

    /**
     * Reloads policies from the session store.
     */
    public synchronized void reloadFromStore() {
            CacheIndex newSet = ServiceContext.getInstance().getSession().loadPolicySet();
            Map<IntValue, PolicyRule> otherPolicies = ServiceContext.getInstance().getSession().loadPolicies();

            // If either load gives null, the current policies are left untouched.
            if (newSet == null || otherPolicies == null) {
                return;
            }

            // Every current rule, built-ins included, gets onActionsChanged() before being
            // replaced.
            for (PolicyRule rule : policies.values()) {
                rule.onActionsChanged();
            }

            // Default and override come from memory because SaveTask never stores them. The local
            // rule comes from the store.
            PolicyRule defaultRule = policies.get(DEFAULT_POLICY_ID);
            PolicyRule overrideRule = policies.get(OVERRIDE_POLICY_ID);

            policies = otherPolicies;
            policies.put(DEFAULT_POLICY_ID, defaultRule);
            policies.put(OVERRIDE_POLICY_ID, overrideRule);

            // Rebuilt from scratch so priorities match the loaded rules only.
            policyIdByPriority.clear();
            for (PolicyRule newRule : policies.values()) {
                newRule.onConditionsChanged();
                policyIdByPriority.put(new IntValue(newRule.getPriority()),
                                       new IntValue(newRule.getId()));
            }

            sortedPolicies.clear();
            // May still drop loaded rules whose etag differs from the loaded set.
            setPolicySet(newSet);
            evaluate();
    }

    /**
     * Adds an action to, or removes one from, the override policy.
     * @param id
     * @param action
     */
    public synchronized void setOverrideAction(final String id, final ConfigNode action) {
        // The override policy must already exist. A null action removes by id; otherwise the id is
        // not used.
        PolicyRule overrideRule = policies.get(OVERRIDE_POLICY_ID);

        if (action == null) {
            overrideRule.removeAction(id);
        }
        else {
            overrideRule.addAction(action);
        }

        scheduleSync();
    }

    /**
     * Schedules saving the policy set and the policies to the session.
     */
    public void scheduleSync() {
        // Each call posts the same task object; the save runs on ServiceHub.handler.
        ServiceHub.handler.post(syncTask);
    }

    /**
     * Traverses all of the stacks, skipping empty ones.
     */
    protected synchronized void notifyStacks() {
        for (Map.Entry<String, Stack<ConfigNode>> hml: policyStacks.entrySet()) {
            Stack<ConfigNode> stack = hml.getValue();

            // An empty stack is skipped because processing starts from its bottom element.
            if (stack == null || stack.size() <= 0) {
                continue;
            }

            try {
                // The bottom node processes the whole stack. Every node in a stack shares its
                // class, since stacks are keyed by class name.
                stack.get(0).process(stack);
            }
            catch (final ClassCastException | EmptyStackException e) {
                // should never happen - logically we should never build a stack with two different classes of node
            }
        }
    }

    /**
     * @return true if there is no policy set and only the three built-in policies exist, or if every
     *  policy of the policy set has been loaded
     */
    protected boolean hasOnlyDefaults() {
        // policies always holds the three built-ins, so size minus 3 counts the loaded set
        // policies. For example, a set of 4 is complete at 7 entries.
        return (policySet == null && policies.size() == 3) ||
               (policySet != null && (policies.size() - 3) == policySet.size());
    }

    /**
     * Actually supplies new actions to the policy manager.
     * Should be on the background thread when called externally.
     */
    public synchronized void evaluate() {
        // Nothing is applied while any policy of the set is missing, so a partial set never takes
        // effect.
        if (!hasOnlyDefaults()) {
            return;
        }

        // Rebuilt only when the counts differ. Code that replaces rules clears the list first to
        // force a rebuild.
        if (policies.size() != sortedPolicies.size()) {
            sortedPolicies.clear();

            //Add all the policies in sorted order;
            for (Map.Entry<IntValue, PolicyRule> policy : policies.entrySet()) {
                sortedPolicies.insertSorted(policy.getValue());
            }
        }

        // Stacks are rebuilt each pass from the active policies alone.
        policyStacks.clear();

        StringBuilder description = new StringBuilder();
        description.append("Applied Policies: ");
        ListIterator<PolicyRule> it = sortedPolicies.listIterator();
        while(it.hasNext()) {
            PolicyRule policy = it.next();

            if (!policy.isActive()) {
                continue;
            }

            restoreStacks(policy.getActions());

            // Integer.MIN_VALUE is DEFAULT_POLICY_ID; it is written as "Default" with no leading
            // comma.
            if (policy.getId() == Integer.MIN_VALUE) {
                description.append("Default");
            }
            else {
                description.append(", "+policy.getId());
            }

            // The stopping policy's own actions are kept; policies after it in sorted order are
            // skipped.
            if (policyStacks.containsKey(StopProcessingNode.class.getName()))  {
                //Stop processing policies once we reach stop processing
                break;
            }
        }

        //Notify all active stacks
        notifyStacks();

        //Also notify generic listeners.
        synchronized(observers) {
            // Listeners are told only after every stack has been processed.
            for (PolicyListener listener : observers) {
                listener.onPolicyChanged();
            }
        }

        LogEvent e = new LogEvent("policy.Evaluated", description.toString());
        EventLog.getInstance().put(e);

        // Refreshes the failed-policy event on each completed evaluation.
        postFailedEvent();
    }
}
