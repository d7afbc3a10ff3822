package com.galvilio.util;

/**
 * Holds scheduled task
 *
 */
class ScheduledTask2 implements Comparable {

    public final long runAtMillis;
    public final Runnable task;

    /**
     * Schedules the runnable to run this many milliseconds from now
     * @param millis - Millis to delay
     * @param task - Task to run
     */
    public ScheduledTask2(long millis, Runnable task) {
        // Relative delay on the wall clock: a current time of 1000 plus 500 gives 1500.
        this.runAtMillis = System.currentTimeMillis() + millis;
        this.task = task;
    }

    /**
     * Schedules the runnable to run at a given time of the <code>System.currentTimeMillis()</code> clock
     * @param millis - The number of milliseconds from the start of the epoch.
     * @param task - Task to run
     */
    public ScheduledTask2(Runnable task, long millis) {
        // Already absolute; used as is.
        this.runAtMillis = millis;
        this.task = task;
    }

    @Override
    public int compareTo(Object object) {
        ScheduledTask2 other = (ScheduledTask2) object;
        // Never returns 0; equal times compare as -1.
        if (this.runAtMillis > other.runAtMillis) {
            return 1;
        }
        else {
            return -1;
        }
    }

}
