/*
 * Carries out a confirmed reset: it puts the battery optimization and special events toggles back
 * to the values ServiceHub holds now, disables both dialogs, clears four local actions, and posts
 * a ResetTask to ServiceHub.handler that runs PolicyManager.evaluate() once.
 */
package com.galvilio.wam.ui.fragments;

import android.content.DialogInterface;

import com.galvilio.actions.DefaultActions;
import com.galvilio.actions.PolicyManager;
import com.galvilio.service.ServiceHub;
import com.galvilio.util.JsonBoolean;
import com.galvilio.util.Tagged;

class ConfirmResetListener implements DialogInterface.OnClickListener {

    /**
     * owner.owner is the SettingsFragment, reached through the ShowDialogClickListener that
     * created this listener.
     */
    final ShowDialogClickListener owner;

    ConfirmResetListener(ShowDialogClickListener parent) {
        owner = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // get the current values
        boolean batterySetting = ServiceHub.addressCache.getBatteryOptimization().getValue().getValue();
        // Read from netState.getAvailableState(), the same source BackgroundToggleListener
        // compares against.
        boolean eventSetting = ServiceHub.netState.getAvailableState().getValue().getValue();

        // update states
        owner.owner.batteryOptimizationToggle.setState(new Tagged<>(new JsonBoolean(batterySetting), false));
        owner.owner.specialEventsToggle.setState(new Tagged<>(new JsonBoolean(eventSetting), false));
        owner.owner.autoConnectDialog.setEnabled(false);
        owner.owner.hotspotNotificationsDialog.setEnabled(false);

        // clear actions
        PolicyManager.getInstance().setLocalAction(DefaultActions.BATTERY_OPTIMIZER.getTypeName(), null);
        // Actions are cleared with setLocalAction rather than setLocalActionAndEvaluate;
        // evaluation is requested once afterwards through ResetTask.
        PolicyManager.getInstance().setLocalAction(DefaultActions.DISABLED_FLAG.getTypeName(), null);
        PolicyManager.getInstance().setLocalAction(DefaultActions.AVAILABLE_HOTSPOTS.getTypeName(), null);
        PolicyManager.getInstance().setLocalAction(DefaultActions.SPECIAL_EVENTS.getTypeName(), null);

        // re-evaluate in the background
        ServiceHub.handler.post(new ResetTask(this));
        // The dialog closes right after posting, without waiting for the evaluation.
        dialog.dismiss();
    }
}
