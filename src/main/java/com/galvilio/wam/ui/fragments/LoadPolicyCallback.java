/*
 * On a Wi-Fi listener reset, posts the owner CredentialsFragment's refreshRunnable to the
 * ServiceContext handler instead of refreshing on the calling thread.
 */
package com.galvilio.wam.ui.fragments;

import com.galvilio.connectivity.WifiListener;
import com.galvilio.service.ServiceContext;

/**
 * Refreshes the credentials on reset.
 */
class LoadPolicyCallback extends WifiListener {
    final CredentialsFragment owner;

    LoadPolicyCallback(CredentialsFragment parent) {
        owner = parent;
    }

    @Override
    public void onReset() {
        ServiceContext.getInstance().getHandler().post(owner.refreshRunnable);
    }
}
