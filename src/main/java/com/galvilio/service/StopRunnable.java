/*
 * Applies a check result to the Wi-Fi state on the handler and frees the controller for the next
 * check.
 */
package com.galvilio.service;

import com.galvilio.policy.NetworkType2;
import com.galvilio.f.portalcheck.CheckResult;

class StopRunnable implements Runnable {
	final ConnectionController controller;
	final CheckResult newState;

	StopRunnable(ConnectionController c, CheckResult state) {
		controller = c;
		newState = state;
	}
	
	public void run() {

		// A NONE that arrives while the active state is BLOCKED is stored as CLEARED instead.
		if (ServiceHub.store.getActiveState() == CheckResult.BLOCKED
				&& newState == CheckResult.NONE) {
			ServiceHub.store.setState(NetworkType2.WIFI, CheckResult.CLEARED);
		} else {
			ServiceHub.store.setState(NetworkType2.WIFI, newState);
		}

		// Cleared after the state change, so the later retryTask's startWorker is not blocked by
		// this finished worker.
		controller.worker = null;

		if (newState != CheckResult.NONE && newState != CheckResult.CLEARED) {
			// Check again after 15 seconds
			ServiceHub.handler.postDelayed(controller.retryTask, 15000, true);
		}
	}
}
