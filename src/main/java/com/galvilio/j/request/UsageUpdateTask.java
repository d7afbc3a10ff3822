/*
 * Runs on ServiceHub.handler and passes the finished usage request, with its count, to
 * sessionMonitor.onConnectionChanged.
 */
package com.galvilio.j.request;

import com.galvilio.service.ServiceHub;

class UsageUpdateTask implements Runnable {

    final UsageRequest owner, target;

    UsageUpdateTask(UsageRequest owner, UsageRequest target) {

        this.owner = owner;
        this.target = target;
    }

    @Override
    public void run() {

        ServiceHub.sessionMonitor.onConnectionChanged(target);
    }

}
