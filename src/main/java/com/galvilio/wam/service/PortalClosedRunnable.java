/*
 * Runnable whose only effect is stopping the shared connection controller's worker through
 * ServiceHub.
 */
package com.galvilio.wam.service;

import com.galvilio.service.ServiceHub;

class PortalClosedRunnable implements Runnable {
    final PortalActivityClosedReceiver owner;

    PortalClosedRunnable(PortalActivityClosedReceiver o) {
        owner = o;
    }

    @Override
    public void run() {
        ServiceHub.connectionController.stopWorker();
    }
}
