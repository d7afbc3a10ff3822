/*
 * Runs at most one Wi-Fi check worker and feeds its result into the shared StateTracker.
 * initialize replays the store's current connected and usable flags into the listener, then
 * subscribes to connection resets. Each connect change or reset goes through stopWorker, which
 * cancels any worker and starts a new one while Wi-Fi stays connected. A worker reports through
 * onStateChanged, and StopRunnable applies the result on the handler, clears worker and may post
 * retryTask.
 */
package com.galvilio.service;

import com.galvilio.connectivity.WifiListener;
import com.galvilio.policy.NetworkType2;
import com.galvilio.f.portalcheck.CheckResult;
import com.galvilio.f.portalcheck.StateListener;
import com.galvilio.f.portalcheck.StateTracker;
import com.galvilio.request.chain.RequestChain;
import com.galvilio.util.Tagged;
import com.galvilio.util.Url;

public class ConnectionController {

	/**
	 * Portal URL given to each new worker; while it is null, startWorker does nothing.
	 */
	private Tagged<Url> configSource;

	/**
	 * Expected response given to each new worker along with the URL.
	 */
	private Tagged<String> addressSource;

	private final StateListener listener = new ControllerListener(this);
	private final WifiListener callback = new ControllerCallback(this);

	/**
	 * Posted by StopRunnable 15 s after a result other than NONE or CLEARED.
	 */
	final Runnable retryTask = new StartRunnable(this);

	/**
	 * The running check thread, or null. StopRunnable clears it once a result is applied.
	 */
	RequestChain worker = null;

	public void initialize() {
		StateTracker store = ServiceHub.store;

		store.addListener(listener);

		// Replays flags that were set before the listener was added, so networks already up are
		// handled at once.
		for (NetworkType2 item : NetworkType2.values()) {
			if (store.getConnectedFlags().get(item.getIndex())) {
				listener.onConnectedChanged(item, true);
			}
			if (store.getUsableFlags().get(item.getIndex())) {
				listener.onUsableChanged(item, true);
			}
		}
		
		ServiceContext.getInstance().getConnectionState().addListener(callback);
		
	}

	public void setPortalUrl(Tagged<Url> config) {
		configSource = config;
	}

	public void onStateChanged(Thread thread, CheckResult check) {
		// Drops results from a worker that has since been cancelled or replaced.
		if (thread != worker) {
			return;
		}

		ServiceHub.handler.post(new StopRunnable(this, check));

	}

	public void shutdown() {
		ServiceContext.getInstance().getConnectionState().removeListener(callback);
		ServiceHub.store.removeListener(listener);
	}

	public void setExpectedResponse(Tagged<String> addr) {
		addressSource = addr;
	}

	public Tagged<Url> getConfigSource() {
		return configSource;
	}

	public void startWorker() {
		// Starts only when no worker runs, a URL is set, the active state is neither NONE nor
		// CLEARED, and Wi-Fi is connected.
		if (worker != null
				|| configSource == null
				|| ServiceHub.store.getActiveState() == CheckResult.NONE
				|| ServiceHub.store.getActiveState() == CheckResult.CLEARED
				|| ServiceHub.store.getConnectedFlags().get(NetworkType2.WIFI.getIndex()) == false) {
			return;
		}

		// Wi-Fi counts as unusable until the check reports.
		ServiceHub.store.setUsable(NetworkType2.WIFI, false);

		worker = new RequestChain(this, configSource.getValue(), addressSource.getValue());
		worker.start();
	}

	public synchronized void stopWorker() {
		if (worker != null) {
			worker.cancel();
			worker.interrupt();
			worker = null;
		}

		// While Wi-Fi is still connected, its state goes back to UNCHECKED and a fresh check
		// starts. Otherwise the current network, unless null or UNKNOWN, is set to NONE.
		if (ServiceHub.store.getConnectedFlags().get(NetworkType2.WIFI.getIndex())) {
			ServiceHub.connectionMonitor.removePath(NetworkType2.WIFI);
			ServiceHub.store.setState(NetworkType2.WIFI, CheckResult.UNCHECKED);
			startWorker();
		} else {
			RequestChain.runPending();
			if (ServiceHub.store.getCurrentState() != null &&
					ServiceHub.store.getCurrentState() != NetworkType2.UNKNOWN) {
				ServiceHub.store.setState(ServiceHub.store.getCurrentState(), CheckResult.NONE);
			}
		}
	}

}
