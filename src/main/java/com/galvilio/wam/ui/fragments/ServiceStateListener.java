package com.galvilio.wam.ui.fragments;

import com.galvilio.policy.NetworkType2;
import com.galvilio.f.portalcheck.StateListener;
import com.galvilio.service.ServiceContext;

/**
 * State change receiver.
 */
class ServiceStateListener extends StateListener {
    final SplashScreenFragment owner;

    ServiceStateListener(SplashScreenFragment parent) {
        owner = parent;
    }

    @Override
    public void onUsableChanged(NetworkType2 type, boolean active) {
        // Any usable change, for any network type, rechecks the status right away on the
        // ServiceContext handler.
        ServiceContext.getInstance().getHandler().post(owner.retryRunnable);
    }
}
