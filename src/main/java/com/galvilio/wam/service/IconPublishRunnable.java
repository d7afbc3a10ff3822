/*
 * Runs on the handler thread and stores the first result's drawable in the cache under its URL. It
 * then calls drawableChanged on every registered observer while holding the observers lock.
 */
package com.galvilio.wam.service;

import com.galvilio.connectivity.ProviderListener;

class IconPublishRunnable implements Runnable {
    final IconLoadTask owner;
    final IconResult[] results;

    IconPublishRunnable(IconLoadTask o, IconResult[] r) {
        owner = o;
        results = r;
    }

    @Override
    public void run() {
        owner.owner.drawables.put(results[0].url, results[0].drawable);

        // Notify listeners about changes here
        synchronized (owner.owner.observers) {
            for (ProviderListener l : owner.owner.observers) {
                l.drawableChanged();
            }
        }
    }
}
