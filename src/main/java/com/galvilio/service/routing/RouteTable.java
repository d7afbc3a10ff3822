package com.galvilio.service.routing;

import com.galvilio.connectivity.WifiController;
import com.galvilio.service.ServiceContext;
import com.galvilio.service.ServiceHub;
import com.galvilio.util.IntValue;
import com.galvilio.util.ScheduledTask;
import com.galvilio.util.Tagged;

/**
 * Wi-Fi poll scheduler (ServiceHub.routeTable). While enabled, the Wi-Fi controller refreshes its
 * state every poll-on seconds while the radio is on, and every poll-off seconds while it is off.
 */
public class RouteTable {

	private Tagged<IntValue> pollOn = null;
	private Tagged<IntValue> pollOff = null;
	private boolean enabled = false;

	private final ScheduledTask pollTask = new ScheduledTask(ServiceHub.handler) {
		@Override
		public void run() {
			WifiController wifi = ServiceContext.getInstance().getConnectionState();
			if (wifi != null) {
				wifi.scheduleRefresh();
			}
			refresh();
		}
	};

	public synchronized void setEnabled(boolean value) {
		enabled = value;
		refresh();
	}

	public synchronized void setPollOn(Tagged<IntValue> value) {
		pollOn = value;
		refresh();
	}

	public synchronized void setPollOff(Tagged<IntValue> value) {
		pollOff = value;
		refresh();
	}

	/**
	 * Restarts the poll timer with the interval for the current radio state. Nothing is scheduled
	 * while disabled or when that interval is missing or below 1.
	 */
	public synchronized void refresh() {
		pollTask.dispatchIfScheduled();
		WifiController wifi = ServiceContext.getInstance().getConnectionState();
		if (!enabled || wifi == null) {
			return;
		}
		Tagged<IntValue> interval = wifi.isSecure() ? pollOn : pollOff;
		if (interval == null || interval.getValue() == null || interval.getValue().getValue() < 1) {
			return;
		}
		pollTask.scheduleAfter(interval.getValue().getValue() * 1000L, false);
	}
}
