/*
 * Positive button of the location-services dialog shown by the location controller.
 */
package com.galvilio.wam.service;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

import com.galvilio.wam.ui.AceUI;

class LocationSettingsListener implements DialogInterface.OnClickListener
{
    final LocationControllerImpl controller;

    final AceUI ui;

    LocationSettingsListener(final LocationControllerImpl impl, final AceUI activity)
    {
        controller = impl;
        ui = activity;
    }

    @Override
    public void onClick(final DialogInterface dlg, final int which)
    {
        // Opens the system location source settings from the given activity so the user can enable
        // providers, then dismisses the dialog.
        final Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);

        ui.startActivity(intent);
        dlg.dismiss();
    }

}
