/*
 * Receives the portal-closed broadcast that AceService registers and posts a PortalClosedRunnable
 * to the ServiceHub handler; a null intent is ignored.
 */
package com.galvilio.wam.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.galvilio.service.ServiceHub;

public class PortalActivityClosedReceiver extends BroadcastReceiver
{
    @Override
    public void onReceive(final Context context, final Intent intent)
    {
        if (intent != null) {
            ServiceHub.handler.post(new PortalClosedRunnable(this));
        }
    }

}
