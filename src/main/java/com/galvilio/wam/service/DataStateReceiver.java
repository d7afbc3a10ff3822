/*
 * Receives the any-data-state broadcast that NetworkStatusMonitor registers while it has
 * observers. For each non-null intent it queues a DataStateTask on ServiceHub.handler; the intent
 * itself is not passed on.
 */
package com.galvilio.wam.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.galvilio.service.ServiceHub;

class DataStateReceiver extends BroadcastReceiver {
    final NetworkStatusMonitor owner ;

    DataStateReceiver(NetworkStatusMonitor owner) {
        super();

        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            ServiceHub.handler.enqueue(new DataStateTask(this));
        }
    }
}
