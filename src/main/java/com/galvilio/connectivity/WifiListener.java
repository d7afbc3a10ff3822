/*
 * Base class of Wi-Fi controller callbacks with empty default bodies. ConnectionUpdateTask calls
 * onCandidates and onCandidatesRemoved, ListenerNotifier calls onEnabledChanged, and
 * ScanResultsListener overrides onScanResults.
 */
package com.galvilio.connectivity;

import com.galvilio.network.policy.ScanCandidate;
import com.galvilio.policy.WifiNetwork;
import com.galvilio.util.Tagged;
import com.galvilio.util.JsonBoolean;
import java.util.List;
import java.util.Map;

public abstract class WifiListener {

    public void onReset() {
    }

    public void onSsid(String ssid) {
    }

    public void onBssid(String bssid) {
    }

    public void onCandidates(List<WifiNetwork> list) {
    }

    public void onCandidateMap(Map<String, Tagged<JsonBoolean>> map) {
    }

    public void onEnabledChanged(boolean enabled) {
    }

    public void onStatus(String status) {
    }

    public void onCandidatesRemoved(List<WifiNetwork> list) {
    }

    public void onError(String error) {
    }

    public void onScanResults(List<ScanCandidate> list) {
    }
}
