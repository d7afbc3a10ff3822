/*
 * Handles one broadcast on the service handler by branching on its action. Scan results become
 * candidates that are sent to observers, and RSSI changes feed the rate tracker. Connectivity,
 * radio and supplicant changes update the connection fields, active profile and network manager of
 * WifiService, which are reached through the receiver as package fields. Configured-network
 * changes schedule a refresh. Any other action throws IllegalStateException, so an action added to
 * the filter in applyOnOffPreferences needs its own branch here.
 */
package com.galvilio.wam.service;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.wifi.ScanResult;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiManager;

import com.galvilio.connectivity.DisableReason;
import com.galvilio.connectivity.WifiListener;
import com.galvilio.i.logging.Logger;
import com.galvilio.network.policy.ScanCandidate;
import com.galvilio.policy.WifiNetwork;
import com.galvilio.service.ServiceHub;

import java.util.ArrayList;
import java.util.List;

class WifiIntentTask
	implements
		Runnable
{
	final WifiStateReceiver receiver;
	final Intent intent;

	WifiIntentTask(final WifiStateReceiver receiver, final Intent intent)
	{
		this.receiver = receiver;
		this.intent = intent;
	}

	@Override
	@SuppressWarnings("all")
	public void run()
	{
		Logger.debug(WifiService.TAG, "Received ", intent.getAction(), " intent");
		/*
		 * Scan results
		 */

		if (WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(intent.getAction()))
		{
			List<ScanResult> results = receiver.service.wifiManager.getScanResults();
			List<ScanCandidate> filtered = new ArrayList<ScanCandidate>();
			// A null result list ends the task before observers are told anything, and
			// activeNetwork is left unchanged.
			if (results == null)
			{
				return;
			}

			// Set when a candidate has the active network's SSID and a compatible security type,
			// meaning the active network is still visible.
			boolean activeProfileFound = false;

			for (ScanResult scan : results)
			{
				// fromScanResult returns null for ad-hoc entries and unrecognised security, so
				// those are left out of both the match check and the observer list.
				ScanCandidate candidate = WifiService.fromScanResult(scan);

				if (candidate == null)
				{
					continue;
				}

				if (receiver.service.activeNetwork != null &&
					receiver.service.activeNetwork.ssid.equals(candidate.ssid) &&
					WifiNetwork.isCompatible(receiver.service.activeNetwork.securityType, candidate.securityType))
				{
					activeProfileFound = true;
				}
				filtered.add(candidate);
			}

			// If no candidate matches, the active network is forgotten; an empty, non-null result
			// list clears it too.
			if (!activeProfileFound)
			{
				receiver.service.activeNetwork = null;
			}

			// Notify the observers
			synchronized (receiver.service.observers)
			{
				for (final WifiListener observer : receiver.service.observers)
				{
					observer.onScanResults(filtered);
				}
			}
		}

		/*
		 * Signal strength change
		 */

		else if (WifiManager.RSSI_CHANGED_ACTION.equals(intent.getAction()))
		{
			// getConnectionState gives the raw RSSI (Integer.MAX_VALUE when unavailable), and
			// getPriority buckets it into levels 0 to 4.
			ServiceHub.rateTracker.setRateD(receiver.service.getConnectionState());
			ServiceHub.rateTracker.setRateE(receiver.service.getPriority());
		}
		else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction()))
		{
			receiver.service.updateWifiState();
		}
		/*
		 * Wi-Fi on/off and connection changes
		 */

		else if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent.getAction()))
		{
			// A missing extra yields -1, which matches neither branch and is only logged.
			int state = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, -1);
			if (state == WifiManager.WIFI_STATE_ENABLED)
			{
				Logger.debug(WifiService.TAG, "Received " + intent.getAction() + " intent with WIFI_STATE_ENABLED");

				// The state is refreshed first so that isActive reflects the current SSID before
				// choosing an immediate refresh or a config reload.
				receiver.service.updateWifiState();
				if (receiver.service.isActive())
				{
					receiver.service.networkManager.refreshNow();
				}
				else
				{
					// When not connected, configs are reloaded, every network is removed with
					// RADIO_ON_UNCONNECTED if the service is enabled, and the active profile is
					// cleared.
					receiver.service.networkManager.reloadConfigs();

					if (receiver.service.isEnabled())
					{
						receiver.service.networkManager.removeAllNetworks(DisableReason.RADIO_ON_UNCONNECTED);
					}
					receiver.service.activeProfile = null;
				}
				receiver.service.networkManager.removeNetworks(receiver.service.networks);

				// Only when enableRequested is false is the 50 entry removed and re-added with
				// true flags and a zero time; disableRequested is reset on every enabled event.
				if (!receiver.service.enableRequested)
				{
					receiver.service.removePreferenceAndApply(50, false);
					receiver.service.addPreferenceAndApply(50, true, true, true, 0, false);
				}
				receiver.service.disableRequested = false;
			}
			else if (state == WifiManager.WIFI_STATE_DISABLED)
			{
				Logger.debug(WifiService.TAG, "Received " + intent.getAction() + " intent with WIFI_STATE_DISABLED");

				receiver.service.networkManager.clear();
				receiver.service.activeNetwork = null;
				receiver.service.activeProfile = null;

				// enableRequested is cleared on every disabled event, and the 50 entry is
				// rewritten with false only when disableRequested is unset, with a time 10000 ms
				// after now.
				receiver.service.enableRequested = false;
				if (!receiver.service.disableRequested)
				{
					receiver.service.removePreferenceAndApply(50, false);
					receiver.service.addPreferenceAndApply(50, false, true, true, System.currentTimeMillis() + 10000, false);
				}
			}
			else
			{
				Logger.debug(WifiService.TAG, "Received " + intent.getAction() + " intent with " + state + " state");
			}

			// Runs after every branch so that the stored connection state follows the radio state
			// just handled.
			receiver.service.updateWifiState();
		}
		else if (WifiManager.SUPPLICANT_STATE_CHANGED_ACTION.equals(intent.getAction()))
		{
			SupplicantState state =
				(SupplicantState) intent.getParcelableExtra(WifiManager.EXTRA_NEW_STATE);
			// A missing or unlisted supplicant state reaches the else branch and is only logged.
			if (state == SupplicantState.DISCONNECTED)
			{
				// delete active profile
				Logger.debug(WifiService.TAG, "Received " + intent.getAction() + " intent with DISCONNECTED state");
				// On disconnect the active profile and connection fields are cleared before
				// updateWifiState re-reads the OS state.
				receiver.service.activeProfile = null;
				receiver.service.clearConnection();
			}
			else if (state == SupplicantState.COMPLETED)
			{
				Logger.debug(WifiService.TAG, "Received " + intent.getAction() + " intent with COMPLETED state");
				receiver.service.networkManager.refreshNow();
			}
			else
			{
				Logger.debug(WifiService.TAG, "Received " + intent.getAction() + " intent with " + state + " state");
			}

			receiver.service.updateWifiState();
		}
		/*
		 * Known networks changed
		 */

		else if (WifiManager.NETWORK_IDS_CHANGED_ACTION.equals(intent.getAction()) ||
				 "android.net.wifi.CONFIGURED_NETWORKS_CHANGE".equals(intent.getAction()))
		{
			Logger.debug(WifiService.TAG, "Received " + intent.getAction() + " intent");
			// The network manager refresh is only scheduled here, not run at once.
			receiver.service.networkManager.scheduleRefresh(100);
		}
		else
		{
			Logger.error(WifiService.TAG, "Received unknown " + intent.getAction() + " intent");

			throw new IllegalStateException("Received unknown intent, " +
											 intent.getAction());
		}
	}
}
