/*
 * Negative button of the location-services dialog: cancels the location notice and closes the
 * dialog, leaving location settings unchanged.
 */
package com.galvilio.wam.service;

import android.content.DialogInterface;

class LocationDialogDismissListener implements DialogInterface.OnClickListener
{
    final LocationControllerImpl controller;

    LocationDialogDismissListener(final LocationControllerImpl impl)
    {
        this.controller = impl;
    }

    @Override
    public void onClick(final DialogInterface dlg, final int which)
    {
        AceService.getInstance().getUiManager().cancelLocationNotice();
        dlg.dismiss();
    }
}
