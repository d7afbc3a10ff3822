package com.galvilio.wam.ui.fragments;

import com.galvilio.policy.NetworkType2;
import com.galvilio.f.portalcheck.StateListener;
import com.galvilio.service.ServiceContext;

/**
 * State receiver called when connectivity state changes.
 */
class StateChangeHandler extends StateListener {
    final SettingsFragment owner;

    StateChangeHandler(SettingsFragment parent) {
        owner = parent;
    }

    @Override
    public void onEnabledChanged(NetworkType2 type, boolean enabled) {
        // Only Wi-Fi enabled changes refresh the settings; other network types are ignored. The
        // refresh is posted to the ServiceContext handler.
        if (NetworkType2.WIFI.equals(type)) {
            ServiceContext.getInstance().getHandler().post(owner.refreshRunnable);
        }
    }
}
