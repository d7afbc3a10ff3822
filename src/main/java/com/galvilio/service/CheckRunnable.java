/*
 * Re-runs the owner's due check; runIfDue posts it 30 s later while the API client is
 * unauthenticated.
 */
package com.galvilio.service;

class CheckRunnable implements Runnable {
	final PeriodicTask owner;
	CheckRunnable(PeriodicTask owner) {
		this.owner = owner;
	}
	public void run() {
		owner.runIfDue();
	}
}
