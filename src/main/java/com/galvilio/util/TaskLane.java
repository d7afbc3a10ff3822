package com.galvilio.util;

import java.util.Iterator;

/**
 * A lane holds delayed tasks sorted by their run time and keeps a single
 * drain task armed with the host for the earliest of them. When the first
 * entry changes, the drain task is re-armed.
 */
class TaskLane
{
    final ServiceWorker worker;

    /**
     * The pending entries, sorted by run time.
     */
    final SortedList<ScheduledEntry> pending;

    /**
     * A stable instance of the drain task that will be executed to drain the pending queue.
     */
    private final Runnable drainTask;

    /**
     * Indicates whether the drain task is currently armed with the host.
     */
    private boolean armed;

    /**
     * Selects which of the host's scheduling methods are used for the drain task.
     */
    private final boolean fifo;

    public TaskLane(final ServiceWorker worker, final boolean useFifoScheduling)
    {
        this.worker = worker;
        this.pending = new SortedList<ScheduledEntry>();
        this.drainTask = new TaskDrainer(this);
        this.armed = false;
        // fifo lanes use the host's enqueueDelayed/enqueueAt/cancel; other lanes use
        // postDelayed/removeCallbacks.
        this.fifo = useFifoScheduling;
    }

    /**
     * Causes the drainTask Runnable to be cancelled by the host if it is armed.
     */
    private synchronized void
    disarm()
    {
        // armed keeps at most one drainTask outstanding with the host per lane.
        if (getArmed()) {
            setArmed(false);
            if (fifo)
                worker.getHost().cancel(drainTask);
            else
                worker.getHost().removeCallbacks(drainTask);
        }
    }

    /**
     * Causes the drainTask Runnable to be scheduled by the host using the delay if it is not already armed.
     */
    private synchronized void
    armDelayed(final long withDelay)
    {
        if (!getArmed()) {
            setArmed(true);
            if (fifo)
                worker.getHost().enqueueDelayed(drainTask, withDelay);
            else
                worker.getHost().postDelayed(drainTask, withDelay);
        }
    }

    /**
     * Synchronized setter for the armed flag.
     */
    synchronized void
    setArmed(final boolean val)
    {
        armed = val;
    }

    /**
     * Schedules this lane's drainTask with the host at the indicated time, if it is not already armed.
     */
    final synchronized void
    armAt(final long atTime)
    {
        if (!getArmed()) {
            setArmed(true);
            // A non-fifo lane converts the absolute time to a delay, so a time already passed
            // gives a zero or negative delay.
            if (fifo)
                worker.getHost().enqueueAt(drainTask, atTime);
            else
                worker.getHost().postDelayed(drainTask, atTime - System.currentTimeMillis());
        }
    }

    /**
     * Synchronized getter for the armed flag.
     */
    private synchronized boolean
    getArmed()
    {
        return armed;
    }

    /**
     * Removes this task from the queue.
     */
    public void
    removeTask(final Runnable task)
    {
        synchronized (pending) {
            if (!pending.isEmpty()) {

                // First, remember who the first guy was in the pending set
                final ScheduledEntry prevFirst = (ScheduledEntry) pending.getFirst();

                // Removes every entry whose task is this instance, compared by identity, not
                // equals.
                for (Iterator<ScheduledEntry> e = pending.iterator(); e.hasNext();)
                    if (task == e.next().task)
                        e.remove();

                // The lane is re-armed only when the earliest entry changed; otherwise the armed
                // drain still fits.
                if (pending.isEmpty())
                    disarm();
                else if (prevFirst != pending.getFirst()) {
                    // Disarm first, because armAt does nothing while the lane is still armed.
                    disarm();
                    armAt(((ScheduledEntry) pending.getFirst()).runAt);
                }
            }
        }
    }

    /**
     * Schedules this task to run after the given delay.
     */
    public void addTask(final Runnable task, final long withDelay)
    {
        synchronized (pending) {
            final ScheduledEntry prevFirst = pending.isEmpty() ? null : (ScheduledEntry) pending.getFirst();
            pending.insertSorted(new ScheduledEntry(worker, task, withDelay));

            // Only a new earliest entry needs re-arming; prevFirst is null for an empty lane, so
            // the first insert always arms.
            if (prevFirst != pending.getFirst()) {
                disarm();

                // In the non-fifo case, withDelay belongs to the new first entry, so its delay
                // matches that entry's runAt.
                if (fifo)
                    armAt(((ScheduledEntry) pending.getFirst()).runAt);
                else
                    armDelayed(withDelay);
            }
        }
    }
}
