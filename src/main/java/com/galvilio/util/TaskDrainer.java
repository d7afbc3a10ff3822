package com.galvilio.util;

import java.util.NoSuchElementException;

/**
 * Moves the due tasks of a lane to the worker's queue and re-arms
 * the lane for the next pending entry.
 */
class TaskDrainer implements Runnable
{
    final TaskLane lane;

    TaskDrainer(final TaskLane lane)
    {
        this.lane = lane;
    }

    @Override
    public void
    run()
    {
        // Cleared first so armAt below can re-arm the lane.
        lane.setArmed(false);
        // now is read once; entries that fall due during the loop wait for the next drain.
        long now = System.currentTimeMillis();

        synchronized (lane.pending) {
            try {
                // getFirst() on an empty list throws NoSuchElementException, which ends the loop.
                while (((ScheduledEntry) lane.pending.getFirst()).runAt <= now)
                    lane.worker.post(((ScheduledEntry) lane.pending.removeFirst()).task);
            }
            catch (NoSuchElementException ignore) {
            }

            if (!lane.pending.isEmpty())
                lane.armAt(((ScheduledEntry) lane.pending.getFirst()).runAt);
        }
    }
}
