/*
 * Rebuilds WifiNetworkManager's caches from WifiManager's saved configs and makes sure each saved
 * SSID has a profile in the connection state, creating one when none is found. It runs as the
 * manager's refreshTask. With no default provider yet, the caches are left empty and
 * WifiRefreshCallback is registered to rerun the task. Otherwise a scan starts only when a profile
 * was added or removed, or the set of network ids differs from before.
 */
package com.galvilio.wam.service;

import android.net.wifi.WifiConfiguration;

import com.galvilio.policy.WifiNetwork;
import com.galvilio.service.ServiceContext;
import com.galvilio.util.ScheduledTask;
import com.galvilio.util.ServiceWorker;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

class WifiRefreshTask extends ScheduledTask
{
    final WifiNetworkManager owner;

    WifiRefreshTask(WifiNetworkManager owner, ServiceWorker worker) {
        super(worker);
        this.owner = owner;
    }

    @Override
    public void run() {
        boolean modified = false;
        boolean updated = false;

        // A null list counts as no saved networks.
        List<WifiConfiguration> configs = owner.wifiManager.getConfiguredNetworks();
        if (configs == null) {
            configs = new ArrayList<>();
        }

        /* Save the current configs. */
        Set<Object> savedIds = new HashSet();
        // Holds the network ids of the configs, so the comparison below does not rely on
        // WifiConfiguration equality.
        for (int i = 0; i < owner.configsById.size(); ++i) {
            savedIds.add(owner.configsById.keyAt(i));
        }

        /* Clear existing data. */
        owner.configsBySsid.clear();
        owner.configsById.clear();

        /* Set up our list of network configs. */
        String currentSsid = ServiceContext.getInstance().getNetworkState().getDefaultProvider();
        // Both caches were cleared just above, so with no default provider they stay empty until
        // the callback's rerun.
        if (currentSsid == null) {
            /* Add a disposable listener for refreshing when the state becomes valid. */
            ServiceContext.getInstance().getNetworkState().addListener(owner.refreshCallback);
        } else {
            for (WifiConfiguration config : configs) {
                owner.configsById.put(config.networkId, config);

                if (config.SSID != null) {
                    /* For user-saved networks the SSID will be in quotes. */
                    String ssid = WifiNetworkManager.stripQuotes(config.SSID);

                    List<WifiConfiguration> byPrimary = owner.configsBySsid.get(ssid);
                    if (byPrimary == null) {
                        byPrimary = new ArrayList<>(1);
                        owner.configsBySsid.put(ssid, byPrimary);
                    }
                    byPrimary.add(config);

                    // The profile lookup uses app-only security. Only for EAP configs is security
                    // recomputed with appOnly false before the profile is built.
                    SecurityInfo security = owner.securityOf(config, true);
                    List<WifiNetwork> profiles = ServiceContext.getInstance().getConnectionState().findProfiles(ssid, security.keyManagement, null);
                    if (profiles.size() == 0) {
                        if (WifiNetwork.isEap(security.keyManagement)) {
                            security = owner.securityOf(config, false);
                        }

                        // Each created profile is given currentSsid, the default provider read
                        // above.
                        WifiNetwork profile = new WifiNetwork(ssid,
                            config.hiddenSSID,
                            security.keyManagement,
                            security.encryption,
                            null,
                            null,
                            currentSsid,
                            false);
                        ServiceContext.getInstance().getConnectionState().addProfile(profile, null);

                        modified = true;
                    }
                }
            }

            /* Collect the new configs; only trigger a scan if something changed. */
            Set<Object> updatedIds = new HashSet();
            for (int i = 0; i < owner.configsById.size(); ++i) {
                updatedIds.add(owner.configsById.keyAt(i));
            }

            // Only ids are compared. Ids 1 and 2 before and 1, 2 and 3 after set updated, while
            // the same ids with changed contents do not.
            if (!savedIds.equals(updatedIds)) {
                updated = true;
            }

            // removeInvalidProfiles is called on every run that has a provider, and a true result
            // also triggers the scan.
            if (ServiceContext.getInstance().getConnectionState().removeInvalidProfiles()) {
                modified = true;
            }

            if (modified || updated) {
                ServiceContext.getInstance().getConnectionState().startScanning();
            }
        }
    }
}
