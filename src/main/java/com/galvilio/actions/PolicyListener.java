package com.galvilio.actions;

/**
 * A listener that is told when the policies have been evaluated.
 */
public class PolicyListener {
    /**
     * Triggered when the active policy node changes
     */
    public void onPolicyChanged() {

    }
}
