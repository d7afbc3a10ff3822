/*
 * Runnable posted by ConfirmResetListener that re-evaluates the policy once, after the local
 * actions have been cleared.
 */
package com.galvilio.wam.ui.fragments;

import com.galvilio.actions.PolicyManager;

class ResetTask implements Runnable {
    final ConfirmResetListener owner;

    ResetTask(ConfirmResetListener parent) {
        owner = parent;
    }

    @Override
    public void run() {
        PolicyManager.getInstance().evaluate();
    }
}
