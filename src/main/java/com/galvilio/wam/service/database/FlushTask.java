/*
 * Drains the owning HotspotStore's queue of pending venues into the hotspots table inside one
 * transaction. It holds the store's lock, so add and the queries cannot touch the queue or the
 * database meanwhile. The store schedules it on the given worker and also runs it directly before
 * reads.
 */
package com.galvilio.wam.service.database;

import com.galvilio.policy.Venue;
import com.galvilio.util.ScheduledTask;
import com.galvilio.util.ServiceWorker;

class FlushTask extends ScheduledTask {
    final HotspotStore owner;

    FlushTask(HotspotStore owner, ServiceWorker worker) {
        super(worker);
        this.owner = owner;
    }

    @Override
    public void run() {
        synchronized (owner) {
            owner.database.beginTransaction();

            try {
                while (!owner.pendingEntries.isEmpty()) {
                    Venue venue = owner.pendingEntries.getFirst();
                    owner.pendingEntries.removeFirst();

                    // prepareForReplace makes execute an INSERT OR REPLACE, so a venue whose ID is
                    // already stored overwrites that row.
                    owner.inserter.prepareForReplace();
                    owner.inserter.bind(owner.inserter.id, venue.id);
                    owner.inserter.bind(owner.inserter.etag, venue.etag);
                    owner.inserter.bind(owner.inserter.latitude, venue.coordinate.latitude);
                    owner.inserter.bind(owner.inserter.longitude, venue.coordinate.longitude);
                    // The Accuracy column receives the venue's category value, and queryVenues
                    // reads it back as the category.
                    owner.inserter.bind(owner.inserter.accuracy, venue.category);
                    owner.inserter.bind(owner.inserter.name, venue.name);
                    owner.inserter.bind(owner.inserter.address, venue.address);
                    owner.inserter.bind(owner.inserter.phoneNumber, venue.phoneNumber);

                    if (venue.details != null) {
                        owner.inserter.bind(owner.inserter.details, venue.details.toJson());
                    }

                    owner.inserter.bind(owner.inserter.partner, venue.partner);

                    owner.inserter.execute();
                }

                owner.database.setTransactionSuccessful();
            } finally {
                owner.database.endTransaction();
            }
        }
    }
}
