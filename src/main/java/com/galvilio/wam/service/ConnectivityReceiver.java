/*
 * Receives the airplane-mode and connectivity broadcasts that NetworkStatusMonitor registers it
 * for. For each non-null intent it queues a ConnectivityTask on ServiceHub.handler, so the state
 * work runs there rather than inside onReceive.
 */
package com.galvilio.wam.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.galvilio.service.ServiceHub;

class ConnectivityReceiver extends BroadcastReceiver
{
    final NetworkStatusMonitor  owner ;

    ConnectivityReceiver ( NetworkStatusMonitor owner ) {
        super() ;

        this.owner = owner ;
    }

    @Override
    public void onReceive ( Context context, Intent intent )
    {
        if ( intent != null )
            ServiceHub.handler.enqueue (
            new ConnectivityTask ( this, intent ) ) ;
    }
}
