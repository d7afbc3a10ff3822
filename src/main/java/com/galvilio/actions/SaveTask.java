package com.galvilio.actions;

import com.galvilio.policy.PolicyRule;
import com.galvilio.service.ServiceContext;
import com.galvilio.util.IntValue;

import java.util.HashMap;
import java.util.Map;

/**
 * A background operation that saves the policy set and policies to the store.
 */
class SaveTask implements Runnable {
    /** Convenience reference */
    final PolicyManager manager;

    /**
     * Initialize everything
     * @param owner
     */
    SaveTask(final PolicyManager owner) {
        manager = owner;
    }

    /**
     * Writes the policy set and all policies except the default and override ones to the session
     */
    @Override
    public void run() {
        // A null policy set writes nothing, per PolicyStore.savePolicySet().
        ServiceContext.getInstance().getSession().savePolicySet(manager.policySet);
        Map<IntValue, PolicyRule> policies = new HashMap<>();
        // Default and override rules are left out, since reloadFromStore() keeps them from memory.
        // The local rule is saved.
        for (IntValue k : manager.policies.keySet()) {
            if (!k.equals(PolicyManager.DEFAULT_POLICY_ID) &&
                !k.equals(PolicyManager.OVERRIDE_POLICY_ID)) {
                policies.put(k, manager.policies.get(k));
            }
        }
        ServiceContext.getInstance().getSession().savePolicies(policies);
    }
}
