/*
 * Answers feature checks from the tagged flag map of the current connection state, fetching the
 * map again on every call.
 */
package com.galvilio.wam.ui.fragments;

import com.galvilio.service.ServiceContext;
import com.galvilio.util.JsonBoolean;
import com.galvilio.util.Tagged;

import java.util.Map;

class PolicyCheckerImpl implements PolicyChecker {
    final SettingsFragment owner;

    PolicyCheckerImpl(SettingsFragment parent) {
        owner = parent;
    }

    @Override
    public boolean isAllowed(String key) {
        Map<String, Tagged<JsonBoolean>> flags = ServiceContext.getInstance().getConnectionState().getConfigs();

        // A missing map or key counts as allowed; only a present entry is asked isFlagged().
        return (flags == null || flags.get(key) == null || flags.get(key).isFlagged());
    }

    @Override
    public boolean isForced(String key) {
        Map<String, Tagged<JsonBoolean>> flags = ServiceContext.getInstance().getConnectionState().getConfigs();

        // The default is reversed here: forced needs a present entry whose boolean value is true.
        return (flags != null && flags.get(key) != null && flags.get(key).getValue().getValue());
    }
}
