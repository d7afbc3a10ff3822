/*
 * Periodic tick of a PeriodicTask: while the task is enabled with an interval set, it reposts
 * itself one interval ahead, then checks whether a run is due.
 */
package com.galvilio.service;

class TickRunnable implements Runnable {
	final PeriodicTask owner;
	TickRunnable(PeriodicTask owner) {
		this.owner = owner;
	}
	public void run() {
		if (!owner.enabled
				|| owner.interval == null
				|| owner.interval.getValue() == null) {
			return;
		}

		ServiceHub.handler.postDelayed(this, owner.interval.getValue().getValue() * 1000L, true);
		owner.runIfDue();
	}
}
