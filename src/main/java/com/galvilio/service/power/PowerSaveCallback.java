package com.galvilio.service.power;

/**
 * Observer of the battery optimizer (ServiceHub.addressCache), with a no-op default.
 */
public abstract class PowerSaveCallback {

	public void onPowerSaveChanged(boolean enabled) {
	}
}
