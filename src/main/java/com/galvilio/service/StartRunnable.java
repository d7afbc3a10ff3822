/*
 * Body of ConnectionController.retryTask: tries startWorker again.
 */
package com.galvilio.service;

class StartRunnable implements Runnable {
	final ConnectionController controller;

	StartRunnable(ConnectionController c) {
		controller = c;
	}

	public void run() {
		controller.startWorker();
	}
}
