package com.galvilio.util;

/**
 * This runnable arbitrates access to a ScheduledTask.
 * 1. The guard clears the scheduled field of the task.
 * 2. The guard then runs the task.
 */
class TaskRunner implements Runnable
{
    final ScheduledTask task;

    TaskRunner(final ScheduledTask task)
    {
        this.task = task;
    }

    @Override
    public void
    run()
    {
        synchronized (task) {
            // Cleared before run() so the task can schedule itself again from inside run().
            task.scheduled = false;
        }

        task.run();
    }
}
