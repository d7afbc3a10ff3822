/*
 * Runs one check on an IntervalChecker and, while the checker is still running, posts the
 * checker's checkTask on ServiceHub.handler again, timed for the next boundary of checker.period
 * as TimeUtils computes it.
 */
package com.galvilio.f.portalcheck;

import com.galvilio.service.ServiceHub;
import com.galvilio.util.TimeUtils;

class ProbeRunnable implements Runnable {

    final IntervalChecker checker;

    ProbeRunnable(IntervalChecker checker) {
        this.checker = checker;
    }

    @Override
    public void run() {
        checker.check();

        // running is read after the check, so a check that stops the checker also ends the
        // rescheduling.
        if (checker.running) {
            long seconds = TimeUtils.secondsUntilInterval(checker.period);
            // A zero or negative wait posts nothing, which ends the cycle; a positive one such as
            // 90 seconds becomes a 90000 ms delay.
            if(seconds > 0) {
                ServiceHub.handler.postDelayed(checker.checkTask, seconds * 1000, true);
            }
        }
    }
}
