/*
 * Turns a flip of the battery optimization switch into a local policy action: it checks the tagged
 * flag from ServiceHub.addressCache, puts the stored value back on the owner's toggle and submits
 * BatteryOptimizer(isChecked) under the BATTERY_OPTIMIZER type.
 */
package com.galvilio.wam.ui.fragments;

import android.widget.CompoundButton;

import com.galvilio.actions.DefaultActions;
import com.galvilio.actions.PolicyManager;
import com.galvilio.f.d.a.wifi.BatteryOptimizer;
import com.galvilio.service.ServiceHub;
import com.galvilio.util.JsonBoolean;
import com.galvilio.util.Tagged;

/**
 * Listens to user changes on the battery optimization toggle.
 */
class NotificationToggleListener implements CompoundButton.OnCheckedChangeListener {
    final SettingsFragment owner;

    NotificationToggleListener(SettingsFragment parent) {
        owner = parent;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        Tagged<JsonBoolean> flag = ServiceHub.addressCache.getBatteryOptimization();

        // Nothing is sent while the flag is not flagged, or when isChecked already equals the
        // stored value.
        if (!flag.isFlagged() || (isChecked == flag.getValue().getValue())) {
            return;
        }

        // The toggle gets the stored value, tagged false; isChecked goes only into the action.
        owner.batteryOptimizationToggle.setState(new Tagged<>(flag.getValue(), false));
        // set new local action
        PolicyManager.getInstance().setLocalActionAndEvaluate(
                DefaultActions.BATTERY_OPTIMIZER.getTypeName(),
                new BatteryOptimizer(isChecked)
        );
    }
}
