/*
 * When a network becomes usable, asks the owning AppIconCache to refresh its providers, which
 * starts icon loading. Inactive changes are ignored.
 */
package com.galvilio.wam.service;

import com.galvilio.policy.NetworkType2;
import com.galvilio.f.portalcheck.StateListener;

class IconCacheListener extends StateListener {
    final AppIconCache owner;

    IconCacheListener(AppIconCache o) {
        owner = o;
    }

    @Override
    public void onUsableChanged(NetworkType2 net, boolean active) {
        if (active) {
            owner.refreshProviders();
        }
    }
}
