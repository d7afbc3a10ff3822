/*
 * Reports on ServiceHub.handler that the policy with the owning request's id could not be built.
 */
package com.galvilio.j.request;

import com.galvilio.actions.PolicyManager;

class PolicyErrorTask implements Runnable {

    final PolicyRequest owner;

    PolicyErrorTask(PolicyRequest owner) {

        this.owner = owner;
    }

    @Override
    public void run() {

        PolicyManager.getInstance().reportFailure(owner.policyId);
    }
}
