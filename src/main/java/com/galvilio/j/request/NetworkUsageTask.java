/*
 * Removes one uploaded network usage key from the usage store. UsageRequest posts one task per key
 * on ServiceHub.handler after the server accepted the upload.
 */
package com.galvilio.j.request;

import com.galvilio.usage.UsageKey;
import com.galvilio.usage.UsageStore;

class NetworkUsageTask implements Runnable {

    final UsageRequest owner;
    final UsageStore service;
    final UsageKey key;

    NetworkUsageTask(UsageRequest owner, UsageStore service, UsageKey key) {

        this.owner = owner;
        this.service = service;
        this.key = key;
    }

    @Override
    public void run() {

        service.removeKey(key);
    }
}
