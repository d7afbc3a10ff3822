/*
 * Keeps one InterfaceMonitor for every NetworkType2 value, made in the constructor, and starts,
 * stops or configures them one at a time or all together.
 */
package com.galvilio.service;

import com.galvilio.policy.NetworkType2;
import com.galvilio.policy.PingConfig;
import com.galvilio.quality.InterfaceMonitor;

import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;

public class QualityManager {

	private Map<NetworkType2, InterfaceMonitor> qualities = new HashMap<NetworkType2, InterfaceMonitor>();

	private Map<NetworkType2, PingConfig> thresholds = new HashMap<NetworkType2, PingConfig>();

	public QualityManager() {
		for (NetworkType2 w : NetworkType2.values()) {
			qualities.put(w, new InterfaceMonitor(w));
		}
	}

	public void startAll() {
		for (InterfaceMonitor p : qualities.values()) {
			p.start();
		}
	}

	public void startQuality(NetworkType2 which) {
		// Every enum value has a monitor, so only a null key fails this check.
		if (!qualities.containsKey(which)) {
			return;
		}
		qualities.get(which).start();
	}

	/**
	 * Monitors whose type is absent from config keep their current settings. The map is kept by
	 * reference, not copied.
	 */
	public void setThresholds(Map<NetworkType2, PingConfig> config) {
		thresholds = config;

		for (Entry<NetworkType2, PingConfig> e : config.entrySet()) {
			if (!qualities.containsKey(e.getKey())) {
				continue;
			}
			qualities.get(e.getKey()).setConfig(e.getValue());
		}
	}

	public void stopAll() {
		for (InterfaceMonitor p : qualities.values()) {
			p.stop();
		}
	}

	public void stopQuality(NetworkType2 which) {
		if (!qualities.containsKey(which)) {
			return;
		}
		qualities.get(which).stop();
	}
}
