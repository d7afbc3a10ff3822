/*
 * Posts the owner SettingsFragment's refreshRunnable to the ServiceContext handler both when path
 * state is cleared and when availability changes; the available value itself is ignored.
 */
package com.galvilio.wam.ui.fragments;

import com.galvilio.f.portalcheck.PathStateListener;
import com.galvilio.service.ServiceContext;

/**
 * State receiver when on-line status changes.
 */
class RefreshOnChangeCallback extends PathStateListener {
    final SettingsFragment owner;

    RefreshOnChangeCallback(SettingsFragment parent) {
        owner = parent;
    }

    @Override
    public void onCleared() {
        ServiceContext.getInstance().getHandler().post(owner.refreshRunnable);
    }

    @Override
    public void onAvailableChanged(boolean available) {
        ServiceContext.getInstance().getHandler().post(owner.refreshRunnable);
    }
}
