/*
 * Turns a flip of the special events switch into a local policy action: it checks the tagged flag
 * from ServiceHub.netState, puts the stored value back on the owner's toggle and submits
 * SpecialEventsSetting(isChecked) under the SPECIAL_EVENTS type.
 */
package com.galvilio.wam.ui.fragments;

import android.widget.CompoundButton;

import com.galvilio.actions.DefaultActions;
import com.galvilio.actions.PolicyManager;
import com.galvilio.notification.settings.SpecialEventsSetting;
import com.galvilio.service.ServiceHub;
import com.galvilio.util.JsonBoolean;
import com.galvilio.util.Tagged;

/**
 * Listens to user changes on the special events toggle.
 */
class BackgroundToggleListener implements CompoundButton.OnCheckedChangeListener {
    final SettingsFragment owner;

    BackgroundToggleListener(SettingsFragment parent) {
        owner = parent;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        Tagged<JsonBoolean> flag = ServiceHub.netState.getAvailableState();

        // Nothing is sent while the flag is not flagged, or when isChecked already equals the
        // stored value.
        if (!flag.isFlagged() || (isChecked == flag.getValue().getValue())) {
            return;
        }

        // The toggle gets the stored value, tagged false; isChecked goes only into the action.
        owner.specialEventsToggle.setState(new Tagged<>(flag.getValue(), false));
        // send new local action
        PolicyManager.getInstance().setLocalActionAndEvaluate(
                DefaultActions.SPECIAL_EVENTS.getTypeName(),
                new SpecialEventsSetting(isChecked)
        );
    }
}
