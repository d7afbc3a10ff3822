package com.galvilio.wam.ui.fragments;

class ClockTickTask implements Runnable {
    final DiagnosticsFragment owner;

    ClockTickTask(DiagnosticsFragment parent) {
        owner = parent;
    }

    @Override
    public void run() {
        owner.updateClock();
        // Reposts the same instance, so removeCallbacks in onPause() ends the chain.
        owner.handler.postDelayed(owner.clockTicker, 1000L);
    }
}
