package com.galvilio.wam.ui;

import android.content.DialogInterface;

/**
 * Returns the user to their previous page when dismissing the error dialog
 */
class MapCancelListener implements android.content.DialogInterface.OnCancelListener
{
    final AbstractMapFragment owner;

    MapCancelListener(AbstractMapFragment own)
    {
        owner = own;
    }

    @Override
    public void onCancel (DialogInterface dialog)
    {
        ((AceUI) owner.getActivity ()).getTabManager ().goBack ();
    }
}
