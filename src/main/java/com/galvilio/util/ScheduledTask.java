package com.galvilio.util;

/**
 * A common base class for tasks scheduled on a ServiceWorker.
 *
 * Subclasses must implement void run(). The task is marked as no longer scheduled before this method is invoked.
 */
public abstract class ScheduledTask implements Runnable
{
    /**
     * We have been scheduled.
     */
    boolean scheduled = false;

    /**
     * True if the task was scheduled on the urgent lane.
     */
    private boolean urgent = false;

    /**
     * A guard around the Runnable instance for controlling scheduling and serializing on ScheduledTask.
     */
    private final Runnable guard = new TaskRunner(this);

    /**
     * This worker will be used for all scheduling operations.
     */
    private final ServiceWorker worker;

    /**
     * Instantiates a task that will be pinned to a particular ServiceWorker instance.
     */
    public ScheduledTask(final ServiceWorker workerToPinTo)
    {
        this.worker = workerToPinTo;
    }

    /**
     * Cancels this task if it is scheduled, removing it from the worker's lane.
     *
     * Returns true if this task was scheduled.
     */
    public final boolean dispatchIfScheduled()
    {
        // The flag is cleared under the lock, then the guard is removed from its lane; returns
        // false if already run or never scheduled.
        synchronized (this) {
            if (!scheduled)
                return false;

            scheduled = false;
        }

        // postToLane removes the guard from the urgent or normal lane chosen when it was
        // scheduled.
        worker.postToLane(guard, urgent);
        return true;
    }

    /**
     * Schedules this task to fire after the given number of milliseconds.
     *
     * Returns true if this task was not already scheduled.
     */
    public final boolean scheduleAfter(final long milliseconds, final boolean immediate)
    {
        synchronized (this) {
            // A task that is already scheduled is not rescheduled; the earlier delay stays in
            // effect.
            if (scheduled)
                return false;

            scheduled = true;
        }

        this.urgent = immediate;
        // The same guard instance is posted every time, since lanes remove entries by identity.
        worker.postDelayed(guard, milliseconds, immediate);

        return true;
    }

    /**
     * Returns true iff we have been scheduled.
     */
    public final synchronized boolean isScheduled()
    {
        return scheduled;
    }
}
