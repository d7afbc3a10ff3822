/*
 * Stores each scan list on the controller, where ConnectionUpdateTask reads it, and schedules
 * retryTimer with 5000L; a newer list arriving first replaces the older one.
 */
package com.galvilio.connectivity;

import com.galvilio.network.policy.ScanCandidate;
import java.util.List;

class ScanResultsListener extends WifiListener {
    final WifiController controller;

    ScanResultsListener(WifiController controller) {
        this.controller = controller;
    }

    @Override
    public void onScanResults(List<ScanCandidate> results) {
        controller.scanProfiles = results;
        controller.retryTimer.scheduleAfter(5000L, false);
    }
}
