/*
 * Runnable that rebuilds the owner CredentialsFragment's credential list by calling
 * populateCredentials() when run.
 */
package com.galvilio.wam.ui.fragments;

class DelayedRefreshTask implements Runnable {
    final CredentialsFragment owner;

    DelayedRefreshTask(CredentialsFragment parent) {
        owner = parent;
    }

    @Override
    public void run() {
        owner.populateCredentials();
    }
}
