/*
 * Runs the owning runner's due tasks when its alarm broadcast arrives, popping each due head under
 * the queue lock and re-arming the alarm for the first task not yet due.
 */
package com.galvilio.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class AlarmReceiver extends BroadcastReceiver {
    final AlarmTaskRunner owner;

    AlarmReceiver(AlarmTaskRunner owner) {
        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Read once per broadcast, so a task that falls due while earlier ones run is not taken in
        // this pass; instead the alarm is re-armed for it.
        long now = System.currentTimeMillis();

        while (true) {
            ScheduledTask2 next;

            synchronized (this.owner.queue) {
                if (this.owner.queue.isEmpty()) {
                    return;
                }

                next = (ScheduledTask2) this.owner.queue.getFirst();

                if (now >= next.runAtMillis) {
                    this.owner.queue.removeFirst();
                }
                else { //it wasn't our turn yet
                    this.owner.scheduleAlarm(next);
                    return;
                }
            }

            // Run it outside the lock
            next.task.run();
        }
    }
}
