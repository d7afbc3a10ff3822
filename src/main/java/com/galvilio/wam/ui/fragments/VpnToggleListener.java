/*
 * Copies a flip of the radio switch into the owner's radioToggle, then enables or disables Wi-Fi
 * through the AceService network store.
 */
package com.galvilio.wam.ui.fragments;

import android.widget.CompoundButton;

import com.galvilio.util.JsonBoolean;
import com.galvilio.util.Tagged;
import com.galvilio.wam.service.AceService;

/**
 * Listens to user changes on the radio toggle.
 */
class VpnToggleListener implements CompoundButton.OnCheckedChangeListener {
    final SettingsFragment owner;

    VpnToggleListener(SettingsFragment parent) {
        owner = parent;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Unlike the policy toggles, the state is isChecked itself, with no flag check or
        // stored-value comparison.
        owner.radioToggle.setState(new Tagged<>(new JsonBoolean(isChecked), false));

        if (isChecked) {
            AceService.getInstance().getNetworkStore().enableWifi();
        } else {
            AceService.getInstance().getNetworkStore().disableWifi();
        }
    }
}
