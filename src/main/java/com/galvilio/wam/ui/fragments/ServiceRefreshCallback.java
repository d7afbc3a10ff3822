/*
 * On every policy change, posts the owner SettingsFragment's refreshRunnable to the ServiceContext
 * handler so the refresh runs there.
 */
package com.galvilio.wam.ui.fragments;

import com.galvilio.actions.PolicyListener;
import com.galvilio.service.ServiceContext;

class ServiceRefreshCallback extends PolicyListener {
    final SettingsFragment owner;

    ServiceRefreshCallback(SettingsFragment parent) {
        owner = parent;
    }

    @Override
    public void onPolicyChanged() {
        ServiceContext.getInstance().getHandler().post(owner.refreshRunnable);
    }
}
