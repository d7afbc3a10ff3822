/*
 * Answers per-category policy questions from the network state's flag map, which is read fresh
 * from ServiceHub on each call rather than cached.
 */
package com.galvilio.wam.ui.fragments;

import com.galvilio.service.ServiceHub;
import com.galvilio.util.JsonBoolean;
import com.galvilio.util.Tagged;

import java.util.Map;

/**
 * Returns network selections from the network flags
 */
class ConnectionFilter implements PolicyChecker
{
    ConnectionFilter(final SettingsFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public boolean isAllowed(final String key)
    {
        Map<String, Tagged<JsonBoolean>> flags = ServiceHub.netState.getMapState();

        // A key with no entry in the map counts as allowed. A key that is present is allowed only
        // when its entry is flagged.
        return (flags.get(key) == null ) || flags.get(key).isFlagged();
    }

    @Override
    public boolean isForced(final String key)
    {
        Map<String, Tagged<JsonBoolean>> flags = ServiceHub.netState.getMapState();

        // Forced needs an entry whose boolean value is true, so an absent key is never forced.
        return (flags.get(key) != null) && flags.get(key).getValue().getValue();
    }

    final SettingsFragment fragment;
}
