package com.galvilio.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.PowerManager;

import java.util.Iterator;
import java.util.UUID;

/**
 * Allows posting tasks on a given thread's queue. Allows to
 * post with and without delay.
 * 
 */
public class AlarmTaskRunner implements TaskRunner2 {

    /**
     * Also part of the alarm action string and the wake lock tag.
     */
    private static final String TAG = AlarmTaskRunner.class.getName();

    /**
     * Created without a Looper argument, so it posts to the constructing thread's Looper;
     * construction must happen on a thread that has one.
     */
    private Handler handler = new Handler();

    /**
     * The same thread the handler posts to, so post() can run tasks inline when already on it.
     */
    private final Thread ownerThread = Thread.currentThread();

    private PowerManager.WakeLock wakeLock = null;
    private int wakeLockCount = 0;

    /**
     * Kept ordered by runAtMillis. Its monitor guards every change to it and to the alarm, and
     * AlarmReceiver reads it under the same lock.
     */
    SortedList<ScheduledTask2> queue = new SortedList<ScheduledTask2>();

    private final BroadcastReceiver alarmReceiver = new AlarmReceiver(this);

    /**
     * Random per instance, so two runners never receive each other's alarms.
     */
    private final String alarmAction = TAG + ".Alarm." + UUID.randomUUID().toString();

    /** Application context */
    private final Context context;

    /** Constructor */
    public AlarmTaskRunner(Context context) {
        this.context = context;
    }

    /** Sets the alarm for the given task's time */
    void scheduleAlarm(ScheduledTask2 nextScheduledTask) {
        // Only one alarm is kept, always for the head of the queue. Without a context nothing is
        // scheduled.
        AlarmManager alarmManager = getAlarmManager();
        if (alarmManager != null) {
            PendingIntent alarmIntent = getAlarmIntent();
            if (alarmIntent != null) {
                // RTC_WAKEUP uses the same wall clock as System.currentTimeMillis() and wakes the
                // device.
                alarmManager.set(AlarmManager.RTC_WAKEUP, nextScheduledTask.runAtMillis, alarmIntent);
            }
        }
    }

    /** Cancels alarm */
    private void cancelAlarm() {
        AlarmManager alarmManager = getAlarmManager();
        if (alarmManager != null) {
            PendingIntent alarmIntent = getAlarmIntent();
            if (alarmIntent != null) {
                alarmManager.cancel(alarmIntent);
            }
        }
    }

    /** Obtains alarm manager. May return null. */
    private AlarmManager getAlarmManager() {
        return (this.context == null) ? null : (AlarmManager) this.context.getSystemService(Context.ALARM_SERVICE);
    }

    /** Gets pending alarm intent. May return null. */
    private PendingIntent getAlarmIntent() {
        if (context == null) {
            return null;
        }
        Intent intent = new Intent(alarmAction);
        // Request code 0 and the per-instance action identify the alarm. FLAG_CANCEL_CURRENT
        // replaces any earlier PendingIntent for them.
        PendingIntent alarmIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_CANCEL_CURRENT);
        return alarmIntent;
    }

    /**
     * Registers the alarm receiver.
     */
    @Override
    public void start() {
        // Alarms are delivered to this receiver, so enqueued tasks run only while it is
        // registered.
        context.registerReceiver(this.alarmReceiver, new IntentFilter(alarmAction));
    }

    /**
     * Unregisters the alarm receiver.
     */
    @Override
    public void stop() {
        // Must follow a matching start(). Queued tasks stay in the queue.
        context.unregisterReceiver(this.alarmReceiver);
    }

    /**
     * Posts a runnable, or runs it directly when called on the owner thread.
     * @param task    Task to run
     */
    @Override
    public void post(Runnable task) {
        // Off the owner thread the task is queued. On it, the task runs before post() returns.
        if (Thread.currentThread() != this.ownerThread) {
            this.handler.post(task);
            return;
        }

        task.run();
    }

    /**
     * Removes scheduled runnable.
     * @param task    Task to cancel
     */
    @Override
    public void removeCallbacks(Runnable task) { this.handler.removeCallbacks(task); }

    /**
     * Runs a runnable after delayed number of milliseconds.
     * @param task    Task to run
     * @param millis  Number of milliseconds
     */
    @Override
    public void postDelayed(Runnable task, long millis) {
        this.handler.postDelayed(task, millis);
    }

    /**
     * Runs a runnable after delayed number of milliseconds.
     * @param task    Task to schedule
     * @param millis  Number of milliseconds
     */
    @Override
    public void enqueueDelayed(Runnable task, long millis) {
        // The alarm moves only when the new task becomes the earliest; otherwise the current alarm
        // already fires first.
        ScheduledTask2 scheduledTask2 = new ScheduledTask2(millis, task);

        synchronized (this.queue) {
            this.queue.insertSorted(scheduledTask2);
            if (this.queue.getFirst() == scheduledTask2) { // it was the first one
                cancelAlarm(); // cancel prev
                scheduleAlarm(scheduledTask2); // schedule new
            }
        }
    }

    /**
     * Acquires wake lock to keep CPU running.
     * Calls are counted; the lock is taken on the first one.
     */
    @Override
    public synchronized void acquire() {
        // The count grows even when no context is available and no lock is taken, so release()
        // calls still balance.
        if (this.wakeLock == null && this.context != null) {
            PowerManager mgr = (PowerManager) this.context.getSystemService(Context.POWER_SERVICE);
            this.wakeLock = mgr.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, TAG);
            this.wakeLock.acquire();
        }
        ++this.wakeLockCount;
    }

    /**
     * Releases wake lock.
     * Wakelock is released only after the number of release calls equal the number of acquire calls.
     */
    @Override
    public synchronized void release() {
        // Extra release() calls at zero are ignored.
        if (this.wakeLockCount > 0) {
            --this.wakeLockCount;
            if (this.wakeLockCount == 0 && this.wakeLock != null) {
                this.wakeLock.release();
                this.wakeLock = null;
            }
        }
    }

    /**
     * Removes scheduled runnable.
     * @param callMeLater The task to remove from the queue.
     */
    @Override
    public void cancel(Runnable callMeLater) {
        // Tasks are matched by identity, and every entry holding the runnable is removed.
        synchronized (this.queue) {
            if (!this.queue.isEmpty()) {
                // Keep track of the first one
                ScheduledTask2 firstBefore = (ScheduledTask2) this.queue.getFirst();

                // Remove all with given runnable
                for (Iterator<ScheduledTask2> iter = this.queue.iterator(); iter.hasNext(); ) {
                    ScheduledTask2 scheduled = iter.next();
                    if (scheduled.task == callMeLater) {
                        iter.remove();
                    }
                }

                // The alarm is reset only if the head changed. An emptied queue leaves no alarm.
                if (this.queue.isEmpty() || firstBefore != this.queue.getFirst()) { // first one have changed
                    cancelAlarm(); // cancel prev
                    if (!this.queue.isEmpty()) {
                        scheduleAlarm((ScheduledTask2) this.queue.getFirst()); // schedule next
                    }
                }
            }
        }
    }

    /**
     * Runs a runnable at a given time. Same as postAt
     * but will execute even when a phone is in the deep sleep state.
     *
     * @param task    Task to run
     * @param millis  Enqueue the given task to be executed at the given time. The number of
     *                milliseconds is measured in the absolute time and is obtained from
     *                <code>System.currentTimeMillis()</code>.
     */
    @Override
    public void enqueueAt(Runnable task, long millis) {
        // The argument order (task, millis) selects the absolute-time constructor.
        ScheduledTask2 scheduledTask2 = new ScheduledTask2(task, millis);

        synchronized (this.queue) {
            this.queue.insertSorted(scheduledTask2);
            if (this.queue.getFirst() == scheduledTask2) { // it was the first one
                cancelAlarm(); // cancel prev
                scheduleAlarm(scheduledTask2); // schedule new
            }
        }
    }
}
