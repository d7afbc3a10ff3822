/*
 * Shows the reset confirmation dialog through DialogHelper, passing a new ConfirmResetListener
 * that reaches the SettingsFragment through this listener's owner field.
 */
package com.galvilio.wam.ui.fragments;

import android.view.View;

import com.galvilio.wam.ui.dialogs.DialogHelper;

/**
 * Callback used by "reset" button.
 */
class ShowDialogClickListener implements View.OnClickListener {
    final SettingsFragment owner;

    ShowDialogClickListener(SettingsFragment parent) {
        owner = parent;
    }

    @Override
    public void onClick(View v) {
        DialogHelper.showResetDialog(owner.getActivity(), new ConfirmResetListener(this));
    }
}
