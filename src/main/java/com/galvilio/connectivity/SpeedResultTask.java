/*
 * Finishes a measurement from the handler: notifies SpeedTester listeners of the Wi-Fi result,
 * stops Wi-Fi quality tracking, then clears running so another measurement can start.
 */
package com.galvilio.connectivity;

import com.galvilio.policy.NetworkType2;
import com.galvilio.service.ServiceHub;

class SpeedResultTask implements Runnable {
    final SpeedMeasureTask owner;

    SpeedResultTask(SpeedMeasureTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.owner.notifyListeners(NetworkType2.WIFI);
        ServiceHub.qualitySource.stopQuality(NetworkType2.WIFI);
        owner.owner.running = false;
    }

}
