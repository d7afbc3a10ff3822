package com.galvilio.service.routing;

import com.galvilio.service.power.PowerSaveCallback;
import com.galvilio.util.IntValue;
import com.galvilio.util.JsonBoolean;
import com.galvilio.util.ObserverList;
import com.galvilio.util.Tagged;

/**
 * Battery optimizer settings (ServiceHub.addressCache). Observers hear every change of the
 * optimizer flag.
 */
public class AddressCache extends ObserverList<PowerSaveCallback> {

	private Tagged<JsonBoolean> batteryOptimization =
			new Tagged<JsonBoolean>(new JsonBoolean(false), true);

	private Tagged<IntValue> batteryOptimizerTime = null;

	/**
	 * The optimizer only holds its settings, so there is nothing to run.
	 */
	public void start() {
	}

	public void stop() {
	}

	public void setBatteryOptimizer(Tagged<JsonBoolean> value) {
		if (batteryOptimization.equals(value)) {
			return;
		}
		batteryOptimization = value;

		synchronized (observers) {
			for (PowerSaveCallback callback : observers) {
				callback.onPowerSaveChanged(value.getValue().getValue());
			}
		}
	}

	public Tagged<JsonBoolean> getBatteryOptimization() {
		return batteryOptimization;
	}

	public void setBatteryOptimizerTime(Tagged<IntValue> time) {
		batteryOptimizerTime = time;
	}
}
