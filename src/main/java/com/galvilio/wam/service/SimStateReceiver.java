/*
 * Receives the SIM state change broadcast registered in startListening. For each non-null intent
 * it queues a SimStateTask on ServiceHub.handler with that intent.
 */
package com.galvilio.wam.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.galvilio.service.ServiceHub;

class SimStateReceiver extends BroadcastReceiver {
    final NetworkStatusMonitor owner ;

    SimStateReceiver(NetworkStatusMonitor owner) {
        super () ;

        this.owner = owner ;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null)
            ServiceHub.handler.enqueue(new SimStateTask(this, intent)) ;
    }
}
