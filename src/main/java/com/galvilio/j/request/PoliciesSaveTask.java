/*
 * Replaces PolicyManager's policy set with the CacheIndex built from the server's policy list,
 * running on ServiceHub.handler rather than the request thread.
 */
package com.galvilio.j.request;

import com.galvilio.actions.PolicyManager;
import com.galvilio.policy.CacheIndex;

class PoliciesSaveTask implements Runnable {

    final PoliciesRequest owner;
    final CacheIndex items;

    PoliciesSaveTask(PoliciesRequest owner, CacheIndex items) {

        this.owner = owner;
        this.items = items;
    }

    @Override
    public void run() {

        PolicyManager.getInstance().setPolicySet(items);

    }

}
