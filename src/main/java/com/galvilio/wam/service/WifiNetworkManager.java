/*
 * Keeps a local cache of the device's saved Wi-Fi configurations, indexed by unquoted SSID and by
 * network id. It uses this cache to add, enable, disable and remove networks through Android's
 * WifiManager, mirroring disables into the shared connection state. The caches are filled by
 * reloadConfigs or by WifiRefreshTask, which refreshTask runs on ServiceHub.handler via
 * scheduleRefresh or refreshNow. Lookups such as findNetworkId see only configs present at the
 * last fill. A WifiNetwork is matched to a saved config by SSID key plus the security that
 * securityOf derives.
 */
package com.galvilio.wam.service;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.util.SparseArray;

import com.galvilio.connectivity.DisableReason;
import com.galvilio.connectivity.ProviderListener;
import com.galvilio.policy.AuthType;
import com.galvilio.policy.SecurityType;
import com.galvilio.policy.WifiNetwork;
import com.galvilio.service.ServiceContext;
import com.galvilio.service.ServiceHub;
import com.galvilio.util.ScheduledTask;
import com.galvilio.wam.service.eap.ConfiguratorFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Class for interacting with the Android WifiManager.
 */
public class WifiNetworkManager
{
    /**
     * System WifiManager fetched once in the constructor; WifiRefreshTask also reads it directly.
     */
    final WifiManager wifiManager;

    /**
     * Saved configs grouped by SSID key; each value is a list because several saved configs can
     * share an SSID and are told apart by securityOf.
     */
    final Map<String,List<WifiConfiguration>> configsBySsid = new HashMap<>();
    /**
     * Saved configs by networkId; addNetwork reads a cached config's priority from here, and
     * getSecurityById looks ids up here.
     */
    final SparseArray<WifiConfiguration> configsById = new SparseArray<>();

    /**
     * Runs WifiRefreshTask on ServiceHub.handler to rebuild both maps.
     */
    private final ScheduledTask refreshTask = new WifiRefreshTask(this, ServiceHub.handler);

    /**
     * Handed to the network state by WifiRefreshTask when no default provider is known yet; on a
     * provider change it removes itself and calls refreshNow.
     */
    final ProviderListener refreshCallback = new WifiRefreshCallback(this);

    public WifiNetworkManager(Context context) {
        wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
    }

    /**
     * Derives a saved config's security from its key-management bits. WPA_PSK is checked before
     * WPA_EAP, and anything else counts as OPEN unless the WEP test below passes. Encryption is
     * the EAP type from ConfiguratorFactory for WPA_EAP and NONE otherwise.
     */
    SecurityInfo securityOf(WifiConfiguration config, boolean appOnly) {
        SecurityType keyManagement;
        final AuthType encryption;

        if (config.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_PSK)) {
            keyManagement = SecurityType.WPA_PSK;
            encryption = AuthType.NONE;
        } else if (config.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_EAP)) {
            keyManagement = SecurityType.WPA_EAP;
            encryption = ConfiguratorFactory.getInstance().getEapType(config);
        } else {
            keyManagement = SecurityType.OPEN;
            encryption = AuthType.NONE;

            // A config is WEP only when a WEP group cipher is allowed, the tx key index is within
            // wepKeys and at least one key slot is set. buildOpenConfig allows WEP ciphers but
            // sets no key, so its configs stay OPEN. A config with wepTxKeyIndex 0 and wepKeys[0]
            // set becomes WEP.
            if (config.allowedGroupCiphers.get(WifiConfiguration.GroupCipher.WEP104) ||
                    config.allowedGroupCiphers.get(WifiConfiguration.GroupCipher.WEP40)) {
                int len = config.wepKeys.length;
                if (config.wepTxKeyIndex >= 0 && config.wepTxKeyIndex < len) {
                    for (int i = 0; i < len; ++i) {
                        if (config.wepKeys[i] != null) {
                            keyManagement = SecurityType.WEP;
                            break;
                        }
                    }
                }
            }
        }

        return new SecurityInfo(keyManagement, encryption);
    }

    /**
     * Clears any disable entry the connection state holds for this SSID before adding, then adds
     * with appOnly true so the network is also enabled.
     */
    private AddResult addNetworkChecked(WifiNetwork network, boolean active, int priority) {
        ServiceContext.getInstance().getConnectionState().removeDisableEntry(network.ssid);
        return addNetwork(network, active, priority, true);
    }

    /**
     * Removes one enclosing pair of double quotes: a stored SSID of Cafe wrapped in quotes becomes
     * Cafe. A single quote character, an unquoted SSID or null comes back unchanged.
     */
    static String stripQuotes(String ssid) {
        if (ssid == null) {
            return null;
        } else if (ssid.length() >= 2 && ssid.charAt(0) == '"' && ssid.charAt(ssid.length() - 1) == '"') {
            return ssid.substring(1, ssid.length() - 1);
        } else {
            return ssid;
        }
    }

    /**
     * Returns the id of the first cached config under the target's SSID whose key management is
     * compatible with the target's security type and whose encryption is the target's l2AuthType
     * under ==. Returns -1 when the SSID is not cached or nothing matches.
     */
    private int findNetworkId(WifiNetwork target) {
        List<WifiConfiguration> configs = configsBySsid.get(target.ssid);
        if (configs != null) {
            for (WifiConfiguration config : configs) {
                /* Make sure the security is compatible. */
                SecurityInfo security = securityOf(config, false);
                if (WifiNetwork.isCompatible(security.keyManagement, target.securityType) &&
                    security.encryption == target.l2AuthType)
                {
                    return config.networkId;
                }
            }
        }
        return -1;
    }

    /**
     * Base config that the other builders extend. It quotes the SSID, starts DISABLED, and allows
     * every listed cipher and protocol with KeyMgmt.NONE. It returns null for a null network or an
     * empty SSID.
     */
    private WifiConfiguration buildOpenConfig(WifiNetwork network) {
        if (network == null || network.ssid.length() == 0) {
            return null;
        }

        WifiConfiguration config = new WifiConfiguration();

        config.SSID = "\"" + network.ssid + "\"";
        config.hiddenSSID = network.hidden;
        config.status = WifiConfiguration.Status.DISABLED;

        config.allowedAuthAlgorithms.clear();
        config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
        config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
        config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP104);
        config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40);
        config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        config.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
        config.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
        config.allowedProtocols.set(WifiConfiguration.Protocol.RSN);
        config.allowedProtocols.set(WifiConfiguration.Protocol.WPA);

        return config;
    }

    /**
     * Adds open and shared auth and stores the quoted credential in key slot 0 as the transmit
     * key; with KeyMgmt.NONE still set, securityOf reads this back as WEP.
     */
    private WifiConfiguration buildWepConfig(WifiNetwork network) {
        if (network == null || network.ssid.length() == 0) {
            return null;
        }

        WifiConfiguration config = buildOpenConfig(network);
        if (config != null) {
            config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
            config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
            config.wepKeys[0] = "\"" + network.credential + "\"";
            config.wepTxKeyIndex = 0;
        }

        return config;
    }

    /**
     * Quotes the credential as the passphrase and replaces NONE with WPA_PSK, which securityOf
     * reads back as WPA_PSK.
     */
    private WifiConfiguration buildPskConfig(WifiNetwork network) {
        if (network == null || network.ssid.length() == 0) {
            return null;
        }

        WifiConfiguration config = buildOpenConfig(network);
        if (config != null) {
            config.preSharedKey = "\"" + network.credential + "\"";
            config.allowedKeyManagement.clear();
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
        }

        return config;
    }

    /**
     * Replaces NONE with IEEE8021X and WPA_EAP, then hands the config to ConfiguratorFactory for
     * credentials; the method returns whatever applyCredentials returns.
     */
    private WifiConfiguration buildEapConfig(WifiNetwork network) {
        if (network == null || network.ssid.length() == 0) {
            return null;
        }

        WifiConfiguration config = buildOpenConfig(network);

        if (config != null) {
            config.allowedKeyManagement.clear();
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.IEEE8021X);
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_EAP);

            config = ConfiguratorFactory.getInstance().applyCredentials(config, network);
        }

        return config;
    }

    /**
     * Looks only at the cache, so ids saved since the last refresh also give null.
     */
    public SecurityInfo getSecurityById(int id, boolean appOnly) {
        WifiConfiguration config = configsById.get(id);
        return (config == null) ? null : securityOf(config, appOnly);
    }

    /**
     * Finds a saved config matching the network. If none matches and the network is
     * service-managed, it builds one for the network's security type and adds it. For a matched
     * config it rewrites the cached priority instead. added is set whenever nothing matched, even
     * when nothing was built because the network is not service-managed or no builder covers its
     * type; addNetworks relies on this to collect such networks.
     */
    public AddResult addNetwork(WifiNetwork network, boolean active, int priority, boolean appOnly) {
        AddResult add = new AddResult();

        /* Look for an existing network. */
        int networkId = findNetworkId(network);
        boolean changed = true;
        if (networkId < 0) {
            add.added = true;

            WifiConfiguration config = null;

            if (network.serviceManaged) {
                if (network.securityType == SecurityType.OPEN) {
                    config = buildOpenConfig(network);
                } else if (network.securityType == SecurityType.WEP) {
                    config = buildWepConfig(network);
                } else if (WifiNetwork.isPsk(network.securityType)) {
                    config = buildPskConfig(network);
                } else if (WifiNetwork.isEap(network.securityType)) {
                    config = buildEapConfig(network);
                }

                changed = true;
            }

            if (config != null) {
                config.priority = priority;

                // changed is always true here, so every built config is added. Resetting it keeps
                // the matched-config branch below from also running for the new id.
                if (changed) {
                    networkId = wifiManager.addNetwork(config);
                    changed = false;
                }

                wifiManager.updateNetwork(config);
            }
        }

        // changed is still true only when findNetworkId matched a cached config. Both maps are
        // filled and cleared together, so that id is expected in configsById.
        if (networkId >= 0) {
            if (changed) {
                WifiConfiguration config = configsById.get(networkId);
                config.priority = priority;
                wifiManager.updateNetwork(config);
            }

            // The second enableNetwork argument is Android's disableOthers flag. enabled reports
            // only the success of this call and stays false when appOnly is false.
            if (appOnly && wifiManager.enableNetwork(networkId, active)) {
                add.enabled = true;
            }

            // For an active add, every other saved SSID, including configs without one, is marked
            // disabled in the connection state, whether or not the enable above succeeded.
            if (active) {
                List<WifiConfiguration> configs = wifiManager.getConfiguredNetworks();
                if (configs != null) {
                    for (WifiConfiguration config : configs) {
                        String ssid = stripQuotes(config.SSID);
                        if (ssid == null || !ssid.equals(network.ssid)) {
                            ServiceContext.getInstance()
                                .getConnectionState()
                                .disableNetwork(ssid,
                                    DisableReason.DISABLE_OTHERS_ON_ENABLE);
                        }
                    }
                }
            }
        }

        return add;
    }

    /**
     * Empties only the local caches; nothing is removed from the device.
     */
    public void clear() {
        configsBySsid.clear();
        configsById.clear();
    }

    /**
     * Schedules the same WifiRefreshTask as refreshNow, which uses a delay of 0.
     */
    public void scheduleRefresh(long delayMs) {
        refreshTask.scheduleAfter(delayMs, true);
    }

    /**
     * Removes nothing from WifiManager. Enabling the first saved network with disableOthers set
     * disables all the others, and disabling that one next leaves none enabled before the
     * disconnect. Every saved SSID is then recorded as disabled with the given reason.
     */
    public void removeAllNetworks(DisableReason reason) {
        List<WifiConfiguration> configs = wifiManager.getConfiguredNetworks();
        if (configs != null && !configs.isEmpty()) {
            int netId = configs.get(0).networkId;
            wifiManager.enableNetwork(netId, true);
            wifiManager.disableNetwork(netId);
            wifiManager.disconnect();
        }

        if (configs != null) {
            for (WifiConfiguration config : configs) {
                String ssid = stripQuotes(config.SSID);
                ServiceContext.getInstance().getConnectionState().disableNetwork(ssid, reason);
            }
        }
    }

    /**
     * Only disables the matching config; it stays saved and cached. Nothing happens when
     * findNetworkId finds no match.
     */
    public void removeNetwork(WifiNetwork network, DisableReason reason) {
        int networkId = findNetworkId(network);
        if (networkId >= 0) {
            wifiManager.disableNetwork(networkId);
            ServiceContext.getInstance().getConnectionState().disableNetwork(network.ssid, reason);
        }
    }

    /**
     * Removes each network's saved config from the device and the caches, and takes the network
     * out of the passed list as it goes. The list must support Iterator.remove, and it ends up
     * empty unless the loop stops early. The loop stops, leaving the current and later entries,
     * when WifiManager refuses a removal while the connection state is not enabled. A refused
     * removal while enabled still drops the cached entries.
     */
    public void removeNetworks(List<WifiNetwork> remove) {
        Iterator<WifiNetwork> iter = remove.iterator();
        while (iter.hasNext()) {
            WifiNetwork network = iter.next();
            int networkId = findNetworkId(network);

            if (networkId >= 0 && !wifiManager.removeNetwork(networkId) &&
                    !ServiceContext.getInstance().getConnectionState().isEnabled()) {
                break;
            }

            if (networkId >= 0) {
                configsById.remove(networkId);

                // Drops the first compatible config under the SSID, the same one findNetworkId
                // picked, so both caches lose the same entry.
                List<WifiConfiguration> byPrimary = configsBySsid.get(network.ssid);
                if (byPrimary != null) {
                    Iterator<WifiConfiguration> iter2 = byPrimary.iterator();
                    while (iter2.hasNext()) {
                        WifiConfiguration config = iter2.next();
                        SecurityInfo security = securityOf(config, false);
                        if (WifiNetwork.isCompatible(security.keyManagement, network.securityType) &&
                            security.encryption == network.l2AuthType)
                        {
                            iter2.remove();
                            break;
                        }
                    }
                }
            }

            iter.remove();
        }
    }

    /**
     * Adds the networks in list order with falling priorities. Three networks get 103, 102 and
     * 101. Once one add reports enabled while active, active is false for the rest, so at most one
     * is added as active. Unmatched networks that are not service-managed are collected and posted
     * in an AddNetworksTask.
     */
    public void addNetworks(List<WifiNetwork> networks, boolean active) {
        List<WifiNetwork> ace = new ArrayList<>();
        int priority = networks.size();

        Iterator<WifiNetwork> iter = networks.iterator();
        while (iter.hasNext()) {
            WifiNetwork network = iter.next();
            AddResult add = addNetworkChecked(network, active, priority + 100);
            --priority;

            if (add.added && !network.serviceManaged) {
                ace.add(network);
            }
            if (add.enabled && active) {
                active = false;
            }
        }

        if (ace.size() > 0) {
            ServiceHub.handler.post(new AddNetworksTask(this, ace));
        }
    }

    /**
     * Unlike findNetworkId, this compares only the key-management type and ignores the encryption
     * part.
     */
    public boolean hasMatchingSecurity(WifiNetwork network) {
        List<WifiConfiguration> configs = configsBySsid.get(network.ssid);
        if (configs != null) {
            for (WifiConfiguration config : configs) {
                SecurityInfo security = securityOf(config, true);
                if (WifiNetwork.isCompatible(security.keyManagement, network.securityType)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Gives the network a priority one above the highest cached priority and returns whether
     * enabling succeeded. Cached priorities 5, 12 and 3 give 13; an empty cache or only negative
     * priorities give 1.
     */
    public boolean addAndCheckEnabled(WifiNetwork network, boolean active) {
        /* Determine priority for a new network. */
        int priority = 0;
        for (Map.Entry<String,List<WifiConfiguration>> e : configsBySsid.entrySet()) {
            for (WifiConfiguration config : e.getValue()) {
                if (config.priority > priority) {
                    priority = config.priority;
                }
            }
        }

        /* Add the network. */
        AddResult add = addNetworkChecked(network, active, priority + 1);
        return add.enabled;
    }

    /**
     * Rebuilds both caches from WifiManager; unlike WifiRefreshTask it creates no profiles and
     * starts no scan, and a null list leaves both maps empty.
     */
    public void reloadConfigs() {
        List<WifiConfiguration> configs = wifiManager.getConfiguredNetworks();
        if (configs == null) {
            configs = new ArrayList<>();
        }

        configsBySsid.clear();
        configsById.clear();
        for (WifiConfiguration config : configs) {
            configsById.put(config.networkId, config);
            if (config.SSID != null) {
                // Unlike stripQuotes, which WifiRefreshTask uses, this removes every quote
                // character, so an SSID with inner quotes gets a different key here.
                String ssid = config.SSID.replace("\"", "");
                List<WifiConfiguration> byPrimary = configsBySsid.get(ssid);
                if (byPrimary == null) {
                    byPrimary = new ArrayList<>(1);
                    configsBySsid.put(ssid, byPrimary);
                }
                byPrimary.add(config);
            }
        }
    }

    /**
     * Disables the saved configs of other SSIDs and records each with the given reason. Within one
     * SSID's list, reaching a config with the target's SSID ends that list, so the target is not
     * disabled. ssid is never null here because only configs with an SSID enter configsBySsid.
     */
    public void removeOtherNetworks(WifiNetwork network, DisableReason reason) {
        for (List<WifiConfiguration> byPrimary : configsBySsid.values()) {
            for (WifiConfiguration config : byPrimary) {
                String ssid = stripQuotes(config.SSID);
                if (ssid.equals(network.ssid)) {
                    break;
                }
                wifiManager.disableNetwork(config.networkId);
                ServiceContext.getInstance().getConnectionState().disableNetwork(ssid, reason);
            }
        }
    }

    /**
     * Same as addAndCheckEnabled with active set: enabling uses disableOthers, and every other
     * SSID is marked disabled.
     */
    public boolean connectNetwork(WifiNetwork network) {
        return addAndCheckEnabled(network, true);
    }

    /**
     * A delay of 0 requests an immediate run of the same task that scheduleRefresh uses.
     */
    public void refreshNow() {
        refreshTask.scheduleAfter(0, true);
    }
}
