/*
 * Settles a pending upgrade: if the controller is not on the upgrading profile, that profile's
 * connection state is marked dirty and its SSID is disabled with FAILED_TO_UPGRADE. In both cases
 * the upgrading profile and its log entry are cleared, all under the upgradeTimer lock.
 */
package com.galvilio.connectivity;

import com.galvilio.diagnostics.EventLog;
import com.galvilio.util.ScheduledTask;
import com.galvilio.util.ServiceWorker;

class UpgradeTask extends ScheduledTask {
    final WifiController controller;

    UpgradeTask(WifiController controller, ServiceWorker worker) {
        super(worker);
        this.controller = controller;
    }

    public void run() {
        synchronized (controller.upgradeTimer) {
            if (controller.upgradingProfile != null) {
                if (!controller.upgradingProfile.equals(controller.getActiveProfile())) {
                    controller.connectionStates.get(controller.upgradingProfile).setDirty(true);
                    controller.disableNetwork(controller.upgradingProfile.ssid,
                            DisableReason.FAILED_TO_UPGRADE);
                }

                controller.upgradingProfile = null;
                EventLog.getInstance().remove("wifiController.upgrade");
            }
        }

    }
}
