/*
 * Turns a Wi-Fi reset into stopWorker, which restarts the check while Wi-Fi stays connected.
 */
package com.galvilio.service;

import com.galvilio.connectivity.WifiListener;

class ControllerCallback extends WifiListener {
	
	final ConnectionController controller;

	ControllerCallback(ConnectionController c) {
		controller = c;
	}

	public void onReset() {
		controller.stopWorker();
	}

}
