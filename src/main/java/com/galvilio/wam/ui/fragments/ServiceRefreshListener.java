/*
 * Posts the owner SettingsFragment's refreshRunnable to the ServiceContext handler on every power
 * save change, whichever value disabled has.
 */
package com.galvilio.wam.ui.fragments;

import com.galvilio.service.ServiceContext;
import com.galvilio.service.power.PowerSaveCallback;

/**
 * Refreshes the settings when the service's enabled state changes.
 */
class ServiceRefreshListener extends PowerSaveCallback {
    final SettingsFragment owner;

    ServiceRefreshListener(SettingsFragment parent) {
        owner = parent;
    }

    @Override
    public void onPowerSaveChanged(boolean disabled) {
        ServiceContext.getInstance().getHandler().post(owner.refreshRunnable);
    }
}
