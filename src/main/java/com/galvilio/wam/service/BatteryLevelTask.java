package com.galvilio.wam.service;

import android.content.Intent;
import android.os.BatteryManager;

import com.galvilio.service.ServiceHub;

/**
 * This task runs on the service handler and reports the battery level percentage to the route
 * manager.
 */
class BatteryLevelTask implements Runnable {
    final BatteryReceiver batteryReceiver;
    final Intent intent;

    BatteryLevelTask(BatteryReceiver receiver, Intent intent) {
        this.batteryReceiver = receiver;
        this.intent = intent;
    }

    @Override
    public void run() {
        // A missing extra reads as -1, which the check below treats as unknown.
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        int percent = -1;

        if (level >= 0 && scale > 0) {
            // Integer division truncates. Level 37 of scale 50 gives 74, and level 1 of 3 gives
            // 33.
            percent = level * 100 / scale;
        }

        // Nothing is sent when the level is unknown, so the route manager keeps its last value.
        if (percent >= 0) {
            ServiceHub.dataLimits.setCountLimit(percent);
        }
    }
}
