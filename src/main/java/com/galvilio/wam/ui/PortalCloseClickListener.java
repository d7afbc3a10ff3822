/*
 * Closing the portal broadcasts the portal-closed action intent first, then finishes the activity.
 */
package com.galvilio.wam.ui;

import android.content.Intent;
import android.view.View;

class PortalCloseClickListener implements View.OnClickListener
{
    final PortalActivity activity;

    PortalCloseClickListener (PortalActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick (View view)
    {
        Intent intent = new Intent("com.galvilio.wam.PORTAL_ACTIVITY_CLOSED_ACTION");
        activity.sendBroadcast(intent);
        activity.finish();
    }
}
