/*
 * Android implementation of WifiController on top of WifiManager and ConnectivityManager.
 * applyOnOffPreferences registers WifiStateReceiver and the listeners. The intents they receive
 * run as WifiIntentTask and call updateWifiState, which copies SSID, BSSID, IP and security into
 * this object and marks the Wi-Fi state usable or connected in ServiceHub.store.
 * logDisabledEntries undoes the registration. Known profiles are stored one JSON object per line
 * in wifiNetworks.jsonx: stopScanning writes them and handleWifiOff reads them back.
 */
package com.galvilio.wam.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.galvilio.lib.json.core.model.JsonException;
import com.galvilio.lib.json.core.model.JsonObject;
import com.galvilio.connectivity.DisableReason;
import com.galvilio.connectivity.WifiController;
import com.galvilio.connectivity.WifiListener;
import com.galvilio.f.portalcheck.ConnectionStateListener2;
import com.galvilio.util.JsonBoolean;
import com.galvilio.util.NetworkUtil;
import com.galvilio.util.ObjectState;
import com.galvilio.util.Tagged;
import com.galvilio.i.logging.Logger;
import com.galvilio.policy.AuthType;
import com.galvilio.policy.KnownNetwork;
import com.galvilio.network.policy.ScanCandidate;
import com.galvilio.policy.SecurityType;
import com.galvilio.policy.TrafficCounter;
import com.galvilio.policy.WifiNetwork;
import com.galvilio.service.ServiceContext;
import com.galvilio.service.ServiceHub;
import com.galvilio.wam.AppUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.lang.reflect.Method;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;

public class WifiService
	extends
		WifiController
{

	/**
	 * Log tag, also used by WifiIntentTask.
	 */
	static final String TAG = WifiService.class.getName();

	final WifiNetworkManager networkManager;
	/**
	 * Filled by AddNetworkTask on the handler; it is passed whole to removeNetworks there and on
	 * every radio-enabled event.
	 */
	final List<WifiNetwork> networks = new ArrayList<WifiNetwork>();
	/**
	 * Wi-Fi interface names cached by getSsids; they stay null until a matching interface has been
	 * found.
	 */
	private List<String> ifaceNames = null;

	protected final WifiManager wifiManager;
	protected final ConnectivityManager connectivityManager;
	/**
	 * Security of the current connection, or null when not connected; read by getSecurityType and
	 * getAuthType.
	 */
	protected SecurityInfo currentConnection = null;
	protected final BroadcastReceiver wifiReceiver;
	private final ConnectionStateListener2 connectionStateListener;
	protected final ObjectState ssidProperty;
	protected final ObjectState bssidProperty;
	/**
	 * IP of the current connection, 0 when none; a changed value forces the full update path in
	 * updateWifiState.
	 */
	protected int ipAddress = 0;
	/**
	 * Profile from getActiveProfile at the last full update; cleared when a scan no longer shows
	 * it, on radio off, and after onDisableNetwork.
	 */
	WifiNetwork activeNetwork = null;

	/**
	 * isWifiApEnabled found by reflection among WifiManager's declared methods, or null if absent;
	 * read by isEnabled.
	 */
	private final Method isWifiApEnabledMethod;

	public WifiService()
	{
		this(AceService.getInstance());
	}

	public WifiService(final Context context)
	{
		networkManager = new WifiNetworkManager(context);
		wifiReceiver = new WifiStateReceiver(this);
		connectionStateListener = new ConnectivityListener(this);
		ssidProperty = new SsidProperty(this, "");
		bssidProperty = new BssidProperty(this, "");

		connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

		wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		Method methodIsWifiApEnabled = null;
		// getDeclaredMethods lists only methods declared on the runtime class itself, and the
		// first one with this name is kept.
		for (Method m : wifiManager.getClass().getDeclaredMethods())
		{
			if (m.getName().equals("isWifiApEnabled"))
			{
				methodIsWifiApEnabled = m;
				break;
			}
		}

		isWifiApEnabledMethod = methodIsWifiApEnabled;

		// Registers this object as the connection-state source only after every field is set.
		ServiceContext.getInstance().setConnectionState(this);
	}


	/**
	 * Maps Android scan results into WiFi candidates.
	 * @param scan The Android scan result to analyze
	 * @return Either the ScanCandidate or null.
	 */
	public static ScanCandidate fromScanResult(final ScanResult scan)
	{
		// Ad-hoc entries are rejected first, whatever other capabilities they list.
		if (scan.capabilities.contains("[IBSS]"))
		{
			// Clearly this isn't an AP
			return null;
		}

		// Quotes are stripped so that SSIDs compare with the unquoted form that updateWifiState
		// stores.
		final String ssid = scan.SSID.replace("\"", "");
		final String bssid = scan.BSSID.replace("\"", "");
		SecurityType security = null;
		// Order decides the type: open first, then WEP, then PSK, then EAP, with WPA2 and WPA
		// mapping to the same type. For example "[WPA2-PSK-CCMP][ESS]" becomes WPA_PSK, and a
		// string that matches no branch returns null.
		if ((scan.capabilities.length() == 0) ||
			scan.capabilities.equals("[ESS]") ||
			scan.capabilities.equals("[WPS][ESS]") ||
			scan.capabilities.equals("[ESS][WPS]"))
		{
			security = SecurityType.OPEN;
		}
		else if (scan.capabilities.contains("[WEP]"))
		{
			security = SecurityType.WEP;
		}
		else if (scan.capabilities.contains("[WPA2-PSK"))
		{
			security = SecurityType.WPA_PSK;
		}
		else if (scan.capabilities.contains("[WPA-PSK"))
		{
			security = SecurityType.WPA_PSK;
		}
		else if (scan.capabilities.contains("[WPA2-EAP"))
		{
			security = SecurityType.WPA_EAP;
		}
		else if (scan.capabilities.contains("[WPA-EAP"))
		{
			security = SecurityType.WPA_EAP;
		}
		else
		{
			return null;
		}

		// scan.level is carried over as the candidate's signal strength.
		return new ScanCandidate(ssid, bssid, security, scan.level);
	}

	@Override
	public void startScanning()
	{
		refreshConnectionStates();
		// Profiles are written to disk and the Wi-Fi state refreshed before every observer gets
		// onReset under the observers lock.
		stopScanning();

		updateWifiState();

		synchronized (observers)
		{
			for (WifiListener observer : observers)
			{
				observer.onReset();
			}
		}
	}

	@SuppressWarnings("all")
	public void dumpOnOffPreferences()
	{
		// Runs once until logDisabledEntries clears active. It reloads the saved profiles, turns
		// Wi-Fi on if it was off, waits for the radio, schedules a refresh and then restores the
		// off state.
		if (active)
		{
			return;
		}

		active = true;
		handleWifiOff(true);
		// isSecure reports whether the Wi-Fi radio is enabled.
		boolean wasWifiOn = isSecure();
		if (!wasWifiOn)
		{
			enableWifi();
		}
		// The loop polls at 100 ms steps and gives up when delay reaches 41, after about 4.1 s. On
		// timeout, the portal manager is disabled before the loop ends.
		int delay = 0;
		while (true)
		{
			if (isSecure())
			{
				break;
			}

			delay++;
			enableWifi();
			try
			{
				Thread.sleep(100);
			}
			catch (InterruptedException e)
			{
			}

			if (delay > 40)
			{
				ServiceHub.portalManager.setEnabled(false);
				break;
			}
		}

		// The refresh is scheduled before the radio is switched back off, and the switch-off also
		// happens after a timeout.
		networkManager.scheduleRefresh(10000);
		if (!wasWifiOn)
		{
			disableWifi();
		}
	}

	public void applyOnOffPreferences()
	{
		// The rate tracker is fed only while connected and only if it exists.
		if (isActive() && ServiceHub.rateTracker != null)
		{
			ServiceHub.rateTracker.setRateD(getConnectionState());
			ServiceHub.rateTracker.setRateE(getPriority());
		}

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(WifiManager.RSSI_CHANGED_ACTION);
		intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
		intentFilter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
		intentFilter.addAction(WifiManager.NETWORK_IDS_CHANGED_ACTION);
		intentFilter.addAction("android.net.wifi.CONFIGURED_NETWORKS_CHANGE");
		intentFilter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);

		// The store gets an initial usable or connected state before any broadcast can arrive.
		updateWifiState();

		AceService.getInstance().registerReceiver(wifiReceiver, intentFilter);
		ServiceContext.getInstance().getConnectionState().addListener(eventListener);
		ServiceContext.getInstance().getPool().addListener(scanCallback);
		ServiceHub.store.addListener(stateListener);
		ServiceHub.mobileState.addListener(connectionStateListener);

		ServiceHub.routeTable.setEnabled(true);
	}

	public void logDisabledEntries()
	{
		// Tears down in the reverse order of applyOnOffPreferences, and does nothing unless active
		// is set, as dumpOnOffPreferences does.
		if (!active)
		{
			return;
		}
		active = false;
		ServiceHub.routeTable.setEnabled(false);
		ServiceHub.mobileState.removeListener(connectionStateListener);
		ServiceHub.store.removeListener(stateListener);
		ServiceContext.getInstance().getPool().removeListener(scanCallback);
		ServiceContext.getInstance().getConnectionState().removeListener(eventListener);
		AceService.getInstance().unregisterReceiver(wifiReceiver);
	}

	public void enableWifi()
	{
		onEnable();
	}

	public void disableWifi()
	{
		onDisable();
	}

	/**
	 * Outcomes: if the radio is off or the query throws, the connection is cleared and the state
	 * is marked disabled. If the radio is on but not CONNECTED, or the IP is 0, it is cleared.
	 * Otherwise the properties are updated and then the state is marked enabled, and so active.
	 */
	protected void updateWifiState()
	{
		boolean enabled = false;
		try
		{
			// Any exception from the radio query counts as disabled.
			enabled = wifiManager.isWifiEnabled();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		if (!enabled)
		{
			clearConnection();
			Logger.debug(TAG, "Wi-Fi not found or not enabled, setting disabled");
			// clearConnection has already marked the state disconnected; here it is also marked
			// unusable.
			ServiceHub.store.setUsable(getState(), false);
		}
		else
		{
			if (!NetworkUtil.isNetworkTypeConnected(connectivityManager, ConnectivityManager.TYPE_WIFI))
			{
				Logger.debug(TAG, "Wi-Fi not found in OS CONNECTED state, assuming inactive");
				clearConnection();
			}
			else
			{
				try
				{
					final WifiInfo connInfo = wifiManager.getConnectionInfo();
					// A null BSSID or SSID throws here and ends in the catch, which clears the
					// connection; lower-casing and unquoting keep the later equality checks
					// stable.
					final String bssid = connInfo.getBSSID().toLowerCase();
					final String ssid = connInfo.getSSID().replace("\"", "");
					final int newIpAddress = connInfo.getIpAddress();
					final SecurityInfo security = networkManager.getSecurityById(connInfo.getNetworkId(), true);

					if (newIpAddress == 0)
					{
						Logger.debug(TAG, "Wi-Fi has no IP address, assuming inactive");
						clearConnection();
					}
					else
					{
						Logger.debug(TAG, "Wi-Fi found in OS CONNECTED state with an IP address");

						// Fast path when the connected flag for this state is already set and IP,
						// security and SSID are unchanged. For example, a new BSSID on the same
						// SSID updates only bssidProperty and skips the store and rate updates.
						synchronized (this)
						{
							// Same connection as before: only the BSSID may have changed
							if (ServiceHub.store.getConnectedFlags().get(getState().getIndex()) &&
								ipAddress == newIpAddress &&
								currentConnection != null &&
								currentConnection.equals(security) &&
								ssidProperty.getValue().equals(ssid))
							{
								this.bssidProperty.setValue(bssid);
								dumpState();
								return;
							}
						}

						// All four fields change under one lock so that the synchronized getters
						// never see old and new values mixed.
						synchronized (this)
						{
							this.bssidProperty.setValue(bssid);
							this.ssidProperty.setValue(ssid);
							currentConnection = security;
							ipAddress = newIpAddress;
						}

						updateActiveProfile();

						// Taken from the profile that updateActiveProfile has just resolved.
						activeNetwork = getActiveProfile();

						ServiceHub.rateTracker.setRateD(this.getConnectionState());
						ServiceHub.rateTracker.setRateE(getPriority());

						// Enabled only now, so listeners told Wi-Fi is active read this connection.
						ServiceHub.store.setUsable(getState(), true);
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
					Logger.debug(TAG, "Exception updating Wi-Fi state, assuming inactive");
					clearConnection();
				}
			}
		}
	}

	/**
	 * Empties SSID, BSSID, security and IP together under the instance lock, which makes isActive
	 * false, and then marks the state disconnected in the store.
	 */
	protected void clearConnection()
	{
		synchronized (this)
		{
			this.ssidProperty.setValue("");
			this.bssidProperty.setValue("");
			this.currentConnection = null;
			this.ipAddress = 0;
		}

		dumpState();

		ServiceHub.store.setConnected(getState(), false);
	}

	@Override
	protected void onStateChange(final DisableReason reason)
	{
		networkManager.removeAllNetworks(reason);
	}

	@Override
	protected void onProfileConnect(final WifiNetwork network,
									final DisableReason reason)
	{
		this.networkManager.removeNetwork(network, reason);
	}

	@Override
	public void updateProfileAutoJoin(final WifiNetwork network, final boolean autoJoin)
	{
		ServiceHub.handler.post(new NetworkAddTask(this, network, autoJoin));
	}

	@Override
	public void updateProfiles(final List<WifiNetwork> profiles, final boolean keys)
	{
		networkManager.addNetworks(profiles, keys);
	}

	@Override
	public boolean isActive()
	{
		// Connected means a non-empty SSID, which updateWifiState sets only after it has seen a
		// nonzero IP.
		return ((String) ssidProperty.getValue()).length() > 0;
	}

	@Override
	public boolean updateConfigs(Map<String, Tagged<JsonBoolean>> map)
	{
		boolean modified = false;
		// A scan starts only when the configs changed and no connection is up; its results come
		// back as SCAN_RESULTS_AVAILABLE in WifiIntentTask.
		if (super.updateConfigs(map))
		{
			if (!isActive())
			{
				this.wifiManager.startScan();
			}
			modified = true;
		}
		return modified;
	}

	@Override
	protected void onDisableNetwork(final String ssid, final DisableReason reason)
	{
		// The network disabled is the current connection's id, not one looked up from ssid. A
		// failure skips the remaining steps, but activeNetwork is still cleared.
		try
		{
			int netId = wifiManager.getConnectionInfo().getNetworkId();
			wifiManager.disableNetwork(netId);
			wifiManager.disconnect();
			disableNetwork(ssid, reason);
		}
		catch (Exception e)
		{
		}

		activeNetwork = null;
	}

	public void handleWifiOff(boolean shouldClear)
	{
		// Reads the format that stopScanning writes: one JSON object per line with "network" and
		// "extra". A malformed line is logged and skipped, and a missing file is only logged. With
		// shouldClear the existing profiles are dropped first; otherwise the loaded ones are added
		// to them.
		if (shouldClear)
		{
			profilesBySsid.clear();
		}
		BufferedReader reader = null;
		try
		{
			FileInputStream fis = AceService.getInstance().openFileInput("wifiNetworks.jsonx");
			reader = new BufferedReader(new InputStreamReader(fis, "UTF-8"));
			String line;
			while ((line = reader.readLine()) != null)
			{
				try
				{
					JsonObject stateObj = new JsonObject(line);
					JsonObject networkObj = stateObj.getJsonObject("network");
					JsonObject policyObj = stateObj.getJsonObject("extra");

					WifiNetwork network = new WifiNetwork(networkObj);
					addProfile(network, new KnownNetwork(network, policyObj));
				}
				catch (JsonException ex2)
				{
					Logger.error(TAG, ex2.getMessage());
				}
			}
		}
		catch (FileNotFoundException e)
		{
			Logger.debug(TAG, "Could not find 'wifiNetworks.jsonx' file, not loading");
		}
		catch (IOException e)
		{
			Logger.error(TAG, e.getMessage());
		}
		finally
		{
			if (reader != null)
			{
				try
				{
					reader.close();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public boolean isSecure()
	{
		// True while the Wi-Fi radio is enabled.
		return wifiManager.isWifiEnabled();
	}

	public WifiManager.WifiLock createWifiLock(final String tag)
	{
		return wifiManager.createWifiLock(WifiManager.WIFI_MODE_FULL_HIGH_PERF, tag);
	}

	@Override
	public synchronized String getSsid()
	{
		return (String) ssidProperty.getValue();
	}

	@Override
	protected void onProfileRemoved(final WifiNetwork profile)
	{
		ServiceHub.handler.post(new AddNetworkTask(this, profile));
	}

	@Override
	protected boolean isProfileValid(final WifiNetwork profile)
	{
		return networkManager.hasMatchingSecurity(profile);
	}

	@Override
	public synchronized List<String> getSsids()
	{
		// Caches the first interface whose name starts with wlan or eth, and searches only while
		// the radio is on. Until one is found it returns null and searches again on the next call;
		// callers always get a copy of the cached list.
		if (ifaceNames == null)
		{
			if (isSecure())
			{
				try
				{
					final Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
					while (interfaces.hasMoreElements())
					{
						final NetworkInterface iface = interfaces.nextElement();

						if ((iface != null) && (iface.getName() != null))
						{
							Logger.debug(TAG, "Checking iface name (whether it's a Wi-Fi network): " + iface.getName());

							if (iface.getName().startsWith("wlan") ||
								iface.getName().startsWith("eth"))
							{
								ifaceNames = new ArrayList<String>(1);
								ifaceNames.add(iface.getName());

								Logger.debug(TAG, "Found a Wi-Fi interface name: " + iface.getName());
								break;
							}
						}
					}
				}
				catch (Exception ex)
				{
					Logger.debug(TAG,
								 "getInterfaceIdentifier(): getNetworkInterfaces() threw an exception: " +
								 ex +
								 "; Not setting ifaceNames");
				}
			}
		}

		return (ifaceNames == null ? null : new ArrayList<String>(ifaceNames));
	}

	@Override
	public void connectToProfile(final WifiNetwork profile)
	{
		wifiManager.disconnect();
		networkManager.connectNetwork(profile);
		wifiManager.reconnect();
	}

	/**
	 * Gets the bytes transferred along the Wi-Fi interfaces.
	 */
	@Override
	public TrafficCounter getType()
	{
		List<String> ifaces = getSsids();
		// With no interface list it returns null, not a zero counter; otherwise tx and rx bytes
		// are summed over each cached interface.
		if (ifaces == null)
		{
			return null;
		}

		long totalTx = 0;
		long totalRx = 0;
		for (String iface : ifaces)
		{
			totalTx += AppUtils.getTxBytes(iface);
			totalRx += AppUtils.getRxBytes(iface);
		}

		return new TrafficCounter(totalTx, totalRx);
	}

	@Override
	public int getPriority()
	{
		// Buckets the RSSI into levels 0 to 4, so the Integer.MAX_VALUE returned without
		// connection info maps to level 4.
		return WifiManager.calculateSignalLevel(getConnectionState(), 5);
	}

	@Override
	public boolean isEnabled()
	{
		// While the hotspot is on, Wi-Fi counts as not enabled; if the reflective call fails, the
		// controller's own answer is used.
		if (isWifiApEnabledMethod != null)
		{
			try
			{
				if ((Boolean) isWifiApEnabledMethod.invoke(wifiManager))
				{
					return false;
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		return super.isEnabled();
	}

	@Override
	protected void onEnable()
	{
		try
		{
			wifiManager.setWifiEnabled(true);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	protected void onDisable()
	{
		try
		{
			wifiManager.setWifiEnabled(false);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public int getConnectionState()
	{
		// Integer.MAX_VALUE marks no reading, and connection info that turns null between the two
		// calls is caught as a NullPointerException.
		int rssi = Integer.MAX_VALUE;
		try
		{
			if (wifiManager != null && wifiManager.getConnectionInfo() != null)
			{
				rssi = wifiManager.getConnectionInfo().getRssi();
			}
		}
		catch (NullPointerException npe)
		{
			// Nothing to do. We return a bad value.
		}
		return rssi;
	}

	@Override
	public int getLinkSpeed()
	{
		int speed = -1;
		try
		{
			speed = wifiManager.getConnectionInfo().getLinkSpeed();
		}
		catch (Exception e)
		{
			// Nothing to do, -1 is returned
		}
		return speed;
	}

	@Override
	public synchronized String getBssid()
	{
		return (String) bssidProperty.getValue();
	}

	@Override
	public synchronized SecurityType getSecurityType()
	{
		// Taken from the SecurityInfo stored by updateWifiState; null when not connected.
		return (this.currentConnection == null ? null : this.currentConnection.keyManagement);
	}

	@Override
	public synchronized AuthType getAuthType()
	{
		return (this.currentConnection == null ? null : this.currentConnection.encryption);
	}

	@Override

	public void stopScanning()
	{
		// Overwrites wifiNetworks.jsonx with one JSON line per profile, pairing each network with
		// its connectionStates entry under "extra".
		BufferedWriter writer = null;
		try
		{
			FileOutputStream fos = AceService.getInstance().openFileOutput("wifiNetworks.jsonx", Context.MODE_PRIVATE);
			writer = new BufferedWriter(new OutputStreamWriter(fos, "UTF-8"));
			// Both maps are locked, profilesBySsid first, so that the written snapshot pairs each
			// network with its current entry.
			synchronized (profilesBySsid)
			{
				synchronized (connectionStates)
				{
					for (final List<WifiNetwork> ssidNetworks : profilesBySsid.values())
					{
						for (final WifiNetwork network : ssidNetworks)
						{
							JsonObject networkObj;
							networkObj = new JsonObject();
							try
							{
								networkObj.put("network", network);
								networkObj.put("extra", connectionStates.get(network));
							}
							catch (JsonException ex)
							{
							}
							String jsonStr = networkObj.toString();
							if (jsonStr != null)
							{
								writer.write(jsonStr);
								writer.write("\n");
							}
						}
					}
				}
			}
			// Closed here to flush the file; the second close in finally has no effect on a closed
			// BufferedWriter.
			writer.close();
		}
		catch (FileNotFoundException e)
		{
			Logger.error(TAG, e.getMessage());
		}
		catch (IOException e)
		{
			Logger.error(TAG, e.getMessage());
		}
		catch (NullPointerException ex)
		{
			Logger.error(TAG, ex.getMessage());
		}
		finally
		{
			if (writer != null)
			{
				try
				{
					writer.close();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
			}
		}
	}

}
