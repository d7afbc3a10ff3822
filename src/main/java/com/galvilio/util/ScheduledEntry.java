/*
 * Pairs a delayed task with the wall-clock millisecond time at which it falls due.
 */
package com.galvilio.util;

/**
 * One entry per scheduled task.
 */
class ScheduledEntry implements Comparable {
    final ServiceWorker worker;
    public final Runnable task;
    public final long runAt;

    public ScheduledEntry(ServiceWorker worker, Runnable task, long withDelay) {
        this.worker = worker;
        this.task = task;
        this.runAt = System.currentTimeMillis() + withDelay;
    }

    @Override
    public int compareTo(Object arg0) {
        ScheduledEntry rhs = (ScheduledEntry)arg0;
        // This never returns 0, so SortedList keeps entries with equal run times and places a new
        // one after the existing ones.
        return (this.runAt > rhs.runAt ? 1 : -1);
    }
}
