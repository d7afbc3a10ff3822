/*
 * Runs on ServiceHub.handler and passes a fetched policy rule, with its raw condition and action
 * arrays, to PolicyManager.addPolicy. It is created only after the rule and both arrays were read
 * without a JsonException.
 */
package com.galvilio.j.request;

import com.galvilio.lib.json.core.model.JsonArray;
import com.galvilio.actions.PolicyManager;
import com.galvilio.policy.PolicyRule;

class PolicyTask implements Runnable {

    final PolicyRequest owner;
    final PolicyRule policy;
    final JsonArray conditions, actions;

    PolicyTask(PolicyRequest owner, PolicyRule policy, JsonArray conditions, JsonArray actions) {

        this.owner = owner;
        this.policy = policy;
        this.conditions = conditions;
        this.actions = actions;
    }

    @Override
    public void run() {

        PolicyManager.getInstance().addPolicy(policy, conditions, actions);
    }

}
