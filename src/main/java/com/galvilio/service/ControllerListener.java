package com.galvilio.service;

import com.galvilio.api.ApiClient;
import com.galvilio.policy.NetworkType2;
import com.galvilio.f.portalcheck.CheckResult;
import com.galvilio.f.portalcheck.StateListener;

class ControllerListener extends StateListener {

	final ConnectionController controller;

	ControllerListener(ConnectionController c) {
		controller = c;
	}

	@Override
	public void onStateChanged(NetworkType2 which, CheckResult state) {
		// NONE or CLEARED makes the network usable again. Any other result makes it unusable, and
		// BLOCKED also asks the API client to check its session.
		if (state == CheckResult.NONE || state == CheckResult.CLEARED) {
			ServiceHub.store.setUsable(which, true);
		} else {
			ServiceHub.store.setUsable(which, false);

			if( state == CheckResult.BLOCKED ) {
				ApiClient.getInstance().checkSession();
			}
		}
	}

	@Override
	public void onConnectedChanged(NetworkType2 which, boolean enabled) {
		if (!enabled) {
			ServiceHub.store.setState(which, null);
		}
		controller.stopWorker();
	}

	@Override
	public void onUsableChanged(NetworkType2 which, boolean enabled) {
		// The session refresh and the Internet availability follow store.isOnline, whichever network changed.
		final boolean online = ServiceHub.store.isOnline();
		ServiceHub.store.setAvailable(online);
		if (online) {
			ServiceHub.refreshScheduler.start();
		} else {
			ServiceHub.refreshScheduler.stop();
		}
	}

}
