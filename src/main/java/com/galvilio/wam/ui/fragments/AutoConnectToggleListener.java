/*
 * Turns a flip of the connection management switch into a local policy action: it checks the
 * tagged flag from ServiceHub.portalManager, puts the stored value back on the owner's toggle and
 * submits ConnectionManagement(isChecked) under the DISABLED_FLAG type.
 */
package com.galvilio.wam.ui.fragments;

import android.widget.CompoundButton;

import com.galvilio.actions.DefaultActions;
import com.galvilio.actions.PolicyManager;
import com.galvilio.ace.settings.ConnectionManagement;
import com.galvilio.service.ServiceHub;
import com.galvilio.util.JsonBoolean;
import com.galvilio.util.Tagged;

/**
 * Listens to user changes on the auto connect toggle.
 */
class AutoConnectToggleListener implements CompoundButton.OnCheckedChangeListener {
    final SettingsFragment owner;

    AutoConnectToggleListener(SettingsFragment parent) {
        owner = parent;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // get flag from application state
        Tagged<JsonBoolean> flag = ServiceHub.portalManager.getStateSource();

        // No action is sent while the flag is not flagged, or when isChecked already equals the
        // stored value.
        if (!flag.isFlagged() || (isChecked == flag.getValue().getValue())) {
            return;
        }

        // The toggle gets the stored value, tagged false; isChecked reaches only the action below.
        owner.connectionManagementToggle.setState(new Tagged<>(flag.getValue(), false));
        // send new local action
        PolicyManager.getInstance().setLocalActionAndEvaluate(
                DefaultActions.DISABLED_FLAG.getTypeName(),
                new ConnectionManagement(isChecked)
        );
    }
}
