/*
 * Turns power broadcasts into data limit flags on the service handler. Battery low and okay switch
 * roaming on and off, power connected and disconnected switch background on and off, and any other
 * action is ignored.
 */
package com.galvilio.wam.service;

import android.content.Intent;

import com.galvilio.service.ServiceHub;

/**
 * This task runs on the service handler and provides battery and power state information to the
 * route manager.
 */
class PowerStateTask implements Runnable {
    final PowerReceiver powerReceiver;
    final Intent intent;

    PowerStateTask(PowerReceiver receiver, Intent intent) {
        this.powerReceiver = receiver;
        this.intent = intent;
    }

    @Override
    public void run() {
        // A null action matches none of the branches, so nothing changes.
        if (Intent.ACTION_BATTERY_LOW.equals(intent.getAction())) {
            ServiceHub.dataLimits.setRoaming(true);
        } else if (Intent.ACTION_BATTERY_OKAY.equals(intent.getAction())) {
            ServiceHub.dataLimits.setRoaming(false);
        } else if (Intent.ACTION_POWER_CONNECTED.equals(intent.getAction())) {
            ServiceHub.dataLimits.setBackground(true);
        } else if (Intent.ACTION_POWER_DISCONNECTED.equals(intent.getAction())) {
            ServiceHub.dataLimits.setBackground(false);
        }
    }
}
