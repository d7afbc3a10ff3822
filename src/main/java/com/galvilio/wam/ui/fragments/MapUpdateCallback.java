/*
 * Whenever a candidate map arrives, ignores its contents and posts the owner SettingsFragment's
 * refreshRunnable to the ServiceContext handler so the settings screen refreshes.
 */
package com.galvilio.wam.ui.fragments;

import com.galvilio.connectivity.WifiListener;
import com.galvilio.service.ServiceContext;
import com.galvilio.util.JsonBoolean;
import com.galvilio.util.Tagged;

import java.util.Map;

class MapUpdateCallback extends WifiListener {
    final SettingsFragment owner;

    MapUpdateCallback(SettingsFragment parent) {
        owner = parent;
    }

    @Override
    public void onCandidateMap(Map<String, Tagged<JsonBoolean>> map) {
        ServiceContext.getInstance().getHandler().post(owner.refreshRunnable);
    }
}
