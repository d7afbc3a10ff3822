/*
 * Runs the owner's doRun on the handler; startRun posts it with zero delay.
 */
package com.galvilio.service;

class ExecuteRunnable implements Runnable {
	final PeriodicTask owner;
	ExecuteRunnable(PeriodicTask owner) {
		this.owner = owner;
	}
	public void run() {
		owner.doRun();
	}
}
