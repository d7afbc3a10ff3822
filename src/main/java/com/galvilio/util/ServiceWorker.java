package com.galvilio.util;

import java.util.concurrent.BlockingQueue;

public class ServiceWorker extends Thread
{
    /**
     * Queue of tasks to run on this thread.
     */
    private final BlockingQueue<Runnable> queue = new SimpleBlockingQueue<Runnable>();

    /**
     * Scheduled lane for urgent tasks.
     */
    private final TaskLane urgentLane = new TaskLane(this, true);

    /**
     * Scheduled lane for normal tasks.
     */
    private final TaskLane normalLane = new TaskLane(this, false);

    /**
     * Host used for acquiring/releasing the worker and for timed scheduling.
     */
    private TaskRunner2 host = null;

    /**
     * True if we are running, False if shutting down. Set before the thread starts, so a shutDown
     * that comes before run() is not overwritten.
     */
    private boolean running = true;

    /**
     * True if the host has been acquired.
     */
    private boolean scheduled = false;

    /**
     * Constructs a service worker.
     *
     * @param taskRunner the service worker's host for scheduling/dispatch.
     */
    public ServiceWorker(final TaskRunner2 taskRunner)
    {
        super("ServiceWorker");
        host = taskRunner;
    }

    /**
     * Returns the host of this service worker.
     */
    protected TaskRunner2
    getHost()
    {
        return host;
    }

    /**
     * Schedules the given task for immediate execution on this thread.
     */
    public void
    post(final Runnable task)
    {
        // BlockingQueue declares put() to throw InterruptedException, but this queue never blocks
        // in put. Unlike enqueue, this does not acquire the host.
        try {
            queue.put(task);
        }
        catch (InterruptedException ignore) {
        }
    }

    /**
     * Schedules the given task after the specified number of milliseconds. The
     * precision of this method is not guaranteed. If immediate is true, the
     * task is placed in the urgent lane.
     *
     * @param task         the task to run
     * @param delayMillis  how long to wait before running the task
     * @param immediate    if true, the urgent lane is used
     */
    public void
    postDelayed(final Runnable task, final long delayMillis, final boolean immediate)
    {
        if (immediate)
            urgentLane.addTask(task, delayMillis);
        else
            normalLane.addTask(task, delayMillis);
    }

    /**
     * Removes the given task from the urgent or the normal lane.
     *
     * @param task       the task to remove
     * @param urgentTask if true, remove from the urgent lane
     */
    public void
    postToLane(final Runnable task, final boolean urgentTask)
    {
        // This removes every entry for task from the chosen lane; nothing is posted.
        if (urgentTask)
            urgentLane.removeTask(task);
        else
            normalLane.removeTask(task);
    }

    /**
     * Shuts down the worker thread. Tasks still in the queue will not be run.
     */
    public void
    shutDown()
    {
        synchronized (this) {
            // interrupt() wakes the run loop out of take() so that it sees running false.
            running = false;
            interrupt();
        }
    }

    /**
     * Enqueues a task and acquires the host if it hasn't been acquired yet.
     */
    public void
    enqueue(final Runnable task)
    {
        synchronized (this) {
            try {
                queue.put(task);
            }
            catch (InterruptedException ignore) {
            }

            // scheduled pairs each host acquire with exactly one release in run().
            if (!scheduled) {
                getHost().acquire();
                scheduled = true;
            }
        }
    }

    /**
     * Runs queued tasks until shut down, releasing the host
     * whenever the queue is empty.
     */
    @Override
    public void
    run()
    {
        while (true) {
            try {
                // An interrupt from shutDown lands here and falls through to the running check.
                queue.take().run();
            }
            catch (InterruptedException ignore) {
            }

            // release ownership if no more work
            synchronized (this) {
                // The host is released once the queue drains or on shutdown, and acquired again by
                // the next enqueue.
                if (scheduled && (queue.isEmpty() || !running)) {
                    getHost().release();
                    scheduled = false;
                }

                // Tasks still queued are discarded, not run.
                if (!running) {
                    // terminate
                    queue.clear();
                    break;
                }
            }
        }
    }
}
