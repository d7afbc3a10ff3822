/*
 * Shows the builder's text as a short toast in the service context. The text is read when run
 * executes, not when the runnable is constructed.
 */
package com.galvilio.wam.service;

import android.widget.Toast;

class ToastRunnable implements Runnable {
    final NotificationHelper owner;
    final StringBuilder text;

    ToastRunnable(NotificationHelper o, StringBuilder t) {
        owner = o;
        text = t;
    }

    @Override
    public void run() {
        Toast.makeText(AceService.getInstance(), text.toString(), Toast.LENGTH_SHORT).show();
    }
}
