/*
 * Broadcast receiver for the Wi-Fi intents registered by applyOnOffPreferences. It does one check
 * inline and posts every non-null intent to the service handler as a WifiIntentTask, where the
 * rest of the handling runs.
 */
package com.galvilio.wam.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.galvilio.connectivity.DisableReason;
import com.galvilio.service.ServiceHub;

class WifiStateReceiver
	extends
		BroadcastReceiver
{
	final WifiService service;

	WifiStateReceiver(final WifiService impl)
	{
		this.service = impl;
	}

	@Override
	public void onReceive(final Context context, final Intent intent)
	{
		if (intent != null)
		{
			// Checked before posting: if the radio reports enabled while the service is enabled
			// and the connection info has no SSID, all networks are removed at once.
			if (service.isEnabled() &&
				WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent.getAction()))
			{
				final int newState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, -1);
				if (newState == WifiManager.WIFI_STATE_ENABLED)
				{
					WifiInfo wifiInfo = service.wifiManager.getConnectionInfo();
					if ((wifiInfo == null) ||
						(wifiInfo.getSSID() == null) ||
						(wifiInfo.getSSID().length() < 1))
					{
						// Radio went from off to on, but didn't connect
						service.networkManager.removeAllNetworks(DisableReason.RADIO_ON_UNCONNECTED);
					}
				}
			}

			// Every intent is posted, including WIFI_STATE_CHANGED ones already checked above, so
			// WifiIntentTask handles them as well.
			ServiceHub.handler.post(new WifiIntentTask(this, intent));
		}
	}
}
