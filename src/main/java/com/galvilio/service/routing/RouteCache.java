package com.galvilio.service.routing;

import com.galvilio.connectivity.DisableReason;
import com.galvilio.connectivity.WifiController;
import com.galvilio.service.ServiceContext;
import com.galvilio.service.ServiceHub;
import com.galvilio.util.IntValue;
import com.galvilio.util.JsonBoolean;
import com.galvilio.util.ScheduledTask;
import com.galvilio.util.Tagged;

/**
 * Wi-Fi quality-of-experience settings (ServiceHub.routeCache). A policy can schedule the current
 * Wi-Fi network to be disabled after a delay; it stays disabled for the re-enable time.
 */
public class RouteCache {

	private Tagged<IntValue> disableAfter = null;
	private Tagged<IntValue> reenableAfter = null;
	private Tagged<JsonBoolean> qualityOfExperience = null;

	private IntValue policy = null;
	private boolean started = false;

	private final ScheduledTask disableTask = new ScheduledTask(ServiceHub.handler) {
		@Override
		public void run() {
			WifiController wifi = ServiceContext.getInstance().getConnectionState();
			if (wifi == null) {
				return;
			}
			// Seconds to milliseconds; no re-enable time leaves the disable untimed.
			long disableTime = reenableAfter != null ? reenableAfter.getValue().getValue() * 1000L : -1;
			wifi.connectToPreferred(disableTime, DisableReason.POOR_QUALITY, policy);
		}
	};

	public synchronized void start() {
		started = true;
	}

	public synchronized void stop() {
		started = false;
		disableTask.dispatchIfScheduled();
	}

	public void setDisableAfter(Tagged<IntValue> value) {
		disableAfter = value;
	}

	public void setReenableAfter(Tagged<IntValue> value) {
		reenableAfter = value;
	}

	public void setQualityOfExperience(Tagged<JsonBoolean> value) {
		qualityOfExperience = value;
	}

	public Tagged<JsonBoolean> getQualityOfExperience() {
		return qualityOfExperience;
	}

	/**
	 * Disables the current Wi-Fi network after the given number of seconds, on behalf of policy.
	 * Only one disable is pending at a time; a new call replaces it. A negative delay (the default
	 * -1) schedules nothing.
	 */
	public synchronized void scheduleDisableAfter(Tagged<IntValue> after, IntValue policy) {
		disableTask.dispatchIfScheduled();
		if (!started || after == null || after.getValue() == null || after.getValue().getValue() < 0) {
			return;
		}
		this.policy = policy;
		disableTask.scheduleAfter(after.getValue().getValue() * 1000L, false);
	}
}
