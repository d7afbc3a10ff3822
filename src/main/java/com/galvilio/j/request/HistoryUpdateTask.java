/*
 * Runs on ServiceHub.handler and hands the finished history request to
 * serviceRoot.onQualityUpdate.
 */
package com.galvilio.j.request;

import com.galvilio.service.ServiceHub;

class HistoryUpdateTask implements Runnable {

    final HistoryRequest owner;
    final HistoryRequest target;

    HistoryUpdateTask(HistoryRequest owner, HistoryRequest target) {

        this.owner = owner;
        this.target = target;
    }

    @Override
    public void run() {

        ServiceHub.serviceRoot.onQualityUpdate(target);
    }
}
