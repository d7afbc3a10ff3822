/*
 * Hands each non-null locale change broadcast to the service handler as a LocaleChangedTask,
 * passing this receiver so the task can reach the owning LocaleMonitor.
 */
package com.galvilio.wam.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.galvilio.service.ServiceHub;

class LocaleChangeReceiver extends BroadcastReceiver {

    final LocaleMonitor monitor;

    LocaleChangeReceiver(LocaleMonitor monitor) {

        this.monitor = monitor;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }

        ServiceHub.handler.post(new LocaleChangedTask(this, intent));
    }
}
