/*
 * Steps a DateCondition through its times. If today equals the current value, the result is true.
 * Otherwise the result is false and the iterator advances, wrapping to the first element. It then
 * reposts updateTask with a delay of 900000.
 */
package com.galvilio.conditions;

import com.galvilio.service.ServiceHub;
import com.galvilio.util.IntValue;

class RotationTask implements Runnable {
    final DateCondition cycler;

    RotationTask(DateCondition cycler) {
        this.cycler = cycler;
    }

    public void run() {
        // When the condition is inactive, has no times, or has no iterator or current value,
        // nothing is reposted and the cycle stops.
        if (cycler.active && !cycler.times.isEmpty() && cycler.iterator != null && cycler.current != null) {
            if (cycler.getToday() == cycler.current.getValue()) {
                cycler.setResult(true);
            }
            else {
                cycler.setResult(false);

                if (cycler.iterator.hasNext()) {
                    cycler.current = (IntValue) cycler.iterator.next();
                }
                else {
                    //go back to the first element
                    cycler.iterator = cycler.times.iterator();
                    cycler.current = (IntValue) cycler.iterator.next();
                }
            }

            ServiceHub.handler.postDelayed(cycler.updateTask, 900000L, true);
        }
    }
}
