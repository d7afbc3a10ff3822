package com.galvilio.util;

/**
 * Allows posting tasks on a given thread's queue. Allows to
 * post with and without delay.
 * 
 */
public interface TaskRunner2 {

        /**
         * Starts the runner.
         */
        void start();

        /**
         * Stops the runner.
         */
        void stop();

        /**
         * Runs a runnable after delayed number of milliseconds. Same as postDelayed
         * but will execute even when a phone is in the deep sleep state.
         * @param millis  Enqueue the given task to be executed at the given number of
         * milliseconds in the future.
         * @param task    Task to run
         */
        void enqueueDelayed(Runnable task, long millis);

        /**
         * Runs a runnable at some value of <code>System.currentTimeMillis()</code>. Same as postAt
         * but will execute even when a phone is in the deep sleep state.
         *
         * @param task    Task to run
         * @param millis  Enqueue the given task to be executed at the given time. The number of
         *                milliseconds is measured in the absolute time and is obtained from
         *                <code>System.currentTimeMillis()</code>.
         */
        void enqueueAt(Runnable task, long millis);

        /**
         * Cancels enqueued task.
         * @param task    Task to cancel
         */
        void cancel(Runnable task);

        /**
         * Posts a runnable or runs it if current thread == owner thread
         * @param task    Task to run
         */
        void post(Runnable task);

        /**
         * Runs a runnable after delayed number of milliseconds.
         * @param task    Task to run
         * @param millis  Number of milliseconds
         */
        void postDelayed(Runnable task, long millis);

        /**
         * Remove a callback that was added using post or postDelayed
         *
         */
        void removeCallbacks(Runnable task);

    /**
     * Acquires wake lock to keep CPU running.
     */
    void acquire();

    /**
     * Releases wake lock.
     */
    void release();
}
