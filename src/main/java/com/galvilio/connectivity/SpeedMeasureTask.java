/*
 * Runs each configured file's ProbeThread on the calling thread, sums count and elapsed time over
 * probes that reported both above zero, stores the resulting rate on owner.speed and posts
 * SpeedResultTask.
 */
package com.galvilio.connectivity;

import com.galvilio.service.ServiceHub;
import com.galvilio.util.ProbeThread;

class SpeedMeasureTask implements Runnable {
    final SpeedTester owner;

    SpeedMeasureTask(SpeedTester owner) {
        this.owner = owner;
    }

    public void run() {
        long size = 0L;
        long time = 0L;

        for (int i = 0; i < owner.config.files.size(); i++) {
            ProbeThread thread = new ProbeThread(owner.config.files.get(i), "/dev/null");
            thread.run();

            if (thread.getCount() > 0L && thread.getElapsedTime() > 0L) {
                size += thread.getCount();
                time += thread.getElapsedTime();
            }
        }
        // Elapsed time is divided by 1000.0 and the rate by 1024.0; size 2048000 with time 2000
        // gives (2048000 / 2.0) / 1024 = 1000.
        owner.speed = (int) ((size / (time / 1000.0)) / 1024.0);
        ServiceHub.handler.post(new SpeedResultTask(this));
    }
}
