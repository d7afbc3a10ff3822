/*
 * Keeps the Wi-Fi profile registry: profiles grouped by SSID, a KnownNetwork state for each
 * profile, per-SSID disable entries, and prioritized on/off preferences, while subclasses supply
 * the platform actions through the abstract hooks. addProfile, replaceProfiles, removeProfile and
 * removeTemporaryProfiles keep profilesBySsid and connectionStates in step and then post
 * notifyTask, so listeners reset on the shared handler. connectToPreferred disables the current
 * SSID, or every profile sharing its related-networks key, then switches to the first usable
 * pending profile or, when the default config is on, adds a disable preference. Where both profile
 * locks are nested, profilesBySsid is taken before connectionStates. Most entry points do nothing
 * while the controller is disabled.
 */
package com.galvilio.connectivity;

import com.galvilio.diagnostics.EventLog;
import com.galvilio.policy.AuthType;
import com.galvilio.policy.KnownNetwork;
import com.galvilio.policy.NetworkDisplay;
import com.galvilio.policy.NetworkType2;
import com.galvilio.policy.SecurityType;
import com.galvilio.policy.Venue;
import com.galvilio.network.policy.ScanCandidate;
import com.galvilio.policy.WifiNetwork;
import com.galvilio.f.portalcheck.StateListener;
import com.galvilio.service.ServiceContext;
import com.galvilio.service.ServiceHub;
import com.galvilio.util.IntValue;
import com.galvilio.util.JsonBoolean;
import com.galvilio.util.LongValue;
import com.galvilio.util.ObjectState;
import com.galvilio.util.ObservableMap;
import com.galvilio.util.ObjectUtil;
import com.galvilio.util.ObserverList;
import com.galvilio.util.ScheduledTask;
import com.galvilio.util.SortedList;
import com.galvilio.util.Tagged;
import com.galvilio.util.TimeUtils;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Extends ObserverList, so the inherited observers collection is the listener list; notifyTask and
 * updateConfigs lock it while iterating. getState always reports WIFI.
 */
public abstract class WifiController extends ObserverList<WifiListener> implements WifiStatus
{
    /**
     * This sorted list contains the wifi on/off preferences.
     */
    private SortedList<PriorityEntry> preferences = new SortedList<PriorityEntry>();

    /**
     * Profiles managed by the controller, grouped by SSID
     */
    protected Map<String, List<WifiNetwork>> profilesBySsid = new HashMap<String, List<WifiNetwork>>();
    /**
     * Connection state of each managed profile
     */
    protected Map<WifiNetwork, KnownNetwork> connectionStates = new HashMap<WifiNetwork, KnownNetwork>();

    /**
     * The last per-SSID configuration map passed to updateConfigs
     */
    Map<String, Tagged<JsonBoolean>> filterConfigs = null;

    private WifiNetwork pendingProfile = null;

    /**
     * This holds the SSID last handled by connectToPreferred.
     */
    private ObjectState ssidTracker =
            new ProviderSetter(this, null);

    /**
     * Re-resolved from the current SSID, security and auth type by updateActiveProfile and
     * refreshTask. It is null when there is no connection or no compatible profile, and
     * updateNetworkId swaps it for the rebuilt copy.
     */
    public WifiNetwork activeProfile = null;

    protected boolean active = false;

    /**
     * Separate from profilesBySsid and guarded by its own monitor in getProfileCount and
     * getProfiles.
     */
    List<WifiNetwork> profiles = new ArrayList<WifiNetwork>();

    protected final WifiListener eventListener = new ScanResultsListener(this);

    /**
     * Does nothing while disabled. It first runs any scheduled retry and prunes invalid profiles,
     * then re-resolves the active profile and finally refreshes every realm.
     */
    protected Runnable refreshTask =
            new Runnable()
            {
                @Override
                public void run()
                {
                    if (!isEnabled())
                        return;
                    // Runs a pending ConnectionUpdateTask now instead of waiting for its timer.
                    retryTimer.dispatchIfScheduled();
                    // This can remove the active profile from the maps, which is why the profile
                    // is looked up again below instead of being reused.
                    removeInvalidProfiles();

                    if (activeProfile != null)
                    {
                        String ssid = getSsid();
                        SecurityType securityType = getSecurityType();
                        // getSsid is assumed non-null here. The lookup keeps the previous active
                        // profile's L2 auth type instead of asking getAuthType.
                        if (ssid.length() > 0 && securityType != null && activeProfile.l2AuthType != null)
                        {
                            // Becomes null when the pruned registry no longer holds a compatible
                            // profile, so the state update below is skipped.
                            activeProfile =
                                    findProfile(ssid, securityType, activeProfile.l2AuthType);
                            if (activeProfile != null)
                            {
                                synchronized (connectionStates)
                                {
                                    connectionStates.get(activeProfile).markConnected();
                                }
                            }
                        }
                    }

                    // Runs on every enabled pass, even when there is no active profile.
                    refreshConnectionStates();
                }
            };

    protected final NetworkListListenerAdapter scanCallback =
            new NetworkListListenerAdapter(this);

    /**
     * The latest scan batch not yet processed. ConnectionUpdateTask clears it, and
     * connectToPreferred runs the retry task only while it is set.
     */
    List<ScanCandidate> scanProfiles = null;

    /**
     * connectToPreferred scans it in list order and takes the first profile with a different,
     * non-null SSID whose state is absent or valid.
     */
    List<WifiNetwork> pendingProfiles = new ArrayList<WifiNetwork>();

    /**
     * This holds the current global configuration
     */
    protected ObjectState configRegistry =
            new ListenerNotifier(this, null);

    /**
     * Starts as false. When true, connectToPreferred adds a disable preference if it finds no
     * replacement, and addProfile calls onProfileRemoved for service-managed profiles instead of
     * turning their auto-join off.
     */
    protected Tagged<JsonBoolean> defaultConfig =
            new Tagged<JsonBoolean>(new JsonBoolean(false), true);

    /**
     * Guarded by the upgradeTimer monitor. At most one upgrade is tracked at a time, and it is
     * cleared once updateActiveProfile finds the active profile equal to it.
     */
    WifiNetwork upgradingProfile = null;

    ScheduledTask upgradeTimer = new UpgradeTask(this, ServiceHub.handler);

    ScheduledTask retryTimer = new ConnectionUpdateTask(this, ServiceHub.handler);

    protected final StateListener stateListener =
            new StateChangeListener(this);

    /**
     * Posted after the profile set or a venue changes, so listeners are told on the handler
     * thread. It holds the observers lock for the whole loop.
     */
    private final Runnable notifyTask =
            new Runnable()
            {
                @Override
                public void run()
                {
                    synchronized (observers)
                    {
                        for (WifiListener listener : observers)
                        {
                            // Listeners re-read the connections through getConnections.
                            listener.onReset();
                        }
                    }
                }
            };

    /**
     * Set by requestEnable and requestDisable respectively; nothing shown here resets either flag.
     */
    public boolean enableRequested = false;
    public boolean disableRequested = false;

    /**
     * This gets Wifi on/off preferences and logs what they are.
     */
    private void dumpOnOffPreferences()
    {
        // Builds one segment per entry in list order. For example, priority 1000, disable, secure
        // and visible, no expiry gives "disable;vCon:1;vDC:1;pref:1000;expire:0, ".
        StringBuffer s = new StringBuffer();
        for (PriorityEntry e : (List<PriorityEntry>) preferences)
        {
            s.append(e.active ? "enable" : "disable");
            s.append(";vCon:").append(e.secure ? "1" : "0");
            s.append(";vDC:").append(e.visible ? "1" : "0");
            s.append(";pref:").append(e.priority);
            s.append(";expire:").append(e.time);
            s.append(", ");
        }
        EventLog.getInstance().put("wifi.onOffPreferenceDump", s.toString());
    }

    private void applyOnOffPreferences()
    {
        // Cleared first, so a decision from an earlier pass is not left in the log when no entry
        // applies now or the controller is disabled.
        EventLog.getInstance().remove("wifi.onOffPreference");
        if (!isEnabled())
            return;

        // Expiry times are absolute epoch milliseconds. An entry with time 0 never expires, and
        // expired entries are dropped from the list as they are met.
        long now = System.currentTimeMillis();
        Iterator<PriorityEntry> it = preferences.iterator();
        while (it.hasNext())
        {
            PriorityEntry e = it.next();
            if (e.time > 0 && e.time < now)
            {
                it.remove();
                continue;
            }
            // A secure entry applies while connected and a visible entry while not connected. For
            // example, an entry with only secure set is skipped when isActive is false, and the
            // walk moves on to the next priority.
            if ((e.secure && isActive()) || (e.visible && !isActive()))
            {
                if (e.active)
                {
                    EventLog.getInstance().put("wifi.onOffPreference", "enable pref: " + Integer.toString(e.priority));
                    requestEnable();
                }
                else
                {
                    EventLog.getInstance().put("wifi.onOffPreference", "disable pref: " + Integer.toString(e.priority));
                    requestDisable();
                }
                // Only the first matching entry acts; lower entries are neither applied nor
                // checked for expiry on this pass.
                break;
            }
        }
    }

    /**
     * One entry per SSID. Reads and writes happen inside the synchronized disableNetworkWithPolicy
     * and removeDisableEntry, which also call logDisabledEntries.
     */
    private Map<String, DisabledState> disabledEntries = new HashMap<String, DisabledState>();

    /**
     * This function logs what is currently disabled along with any timers
     */
    private void logDisabledEntries()
    {
        // Sorting the SSIDs makes each grouped message list networks alphabetically.
        List<String> ssids = new ArrayList<String>(disabledEntries.keySet());
        Collections.sort(ssids);
        // Groups the messages first by reason, then by policy; a null policy forms its own group.
        Map<DisableReason, Map<IntValue, StringBuilder>> messagesByPolicyByReason =
                new HashMap<DisableReason, Map<IntValue, StringBuilder>>();
        for (int i = 0; i < ssids.size(); i++)
        {
            String ssid = ssids.get(i);
            DisabledState state = disabledEntries.get(ssid);

            Map<IntValue, StringBuilder> messagesByPolicy =
                    messagesByPolicyByReason.get(state.reason);
            if (messagesByPolicy == null)
            {
                messagesByPolicy = new HashMap<IntValue, StringBuilder>();
                messagesByPolicyByReason.put(state.reason, messagesByPolicy);
            }
            StringBuilder message = messagesByPolicy.get(state.policy);
            if (message == null)
            {
                message = new StringBuilder();
                messagesByPolicy.put(state.policy, message);
            }
            // Separates entries with a newline, with none before the first, so two untimed
            // UNSECURE SSIDs "a" and "b" give "\"a\" disabled forever\n\"b\" disabled forever".
            if (!message.toString().isEmpty())
            {
                message.append("\n");
            }
            message.append("\"");
            message.append(ssid);
            message.append("\"");
            message.append(" disabled ");
            if (state.details != null)
            {
                // details holds an absolute epoch-millisecond time, shown as a day abbreviation
                // and a time.
                Date timeAndDate = new Date(state.details.getValue());
                String formattedTimeAndDate =
                        TimeUtils.getDayAbbreviation(timeAndDate) + " " +
                                TimeUtils.formatTime(timeAndDate);
                message.append("until ").append(formattedTimeAndDate);
            }
            else
            {
                message.append("forever");
            }
        }
        Set<DisableReason> reasons = messagesByPolicyByReason.keySet();
        for (DisableReason reason : reasons)
        {
            Map<IntValue, StringBuilder> messagesByPolicy =
                    messagesByPolicyByReason.get(reason);
            Set<IntValue> policies = messagesByPolicy.keySet();
            for (IntValue policy : policies)
            {
                StringBuilder message = messagesByPolicy.get(policy);
                // Groups without a policy are logged under "wifiController.disabled.<reason>", and
                // the others get a ".policyId_<n>" suffix.
                if (policy == null)
                {
                    EventLog.getInstance().put("wifiController.disabled." + reason.toString(),
                            message.toString());
                }
                else
                {
                    EventLog.getInstance().put("wifiController.disabled." + reason.toString() +
                                                   ".policyId_" + policy.getValue(),
                            message.toString()
                            );
                }
            }
        }
    }

    /**
     * Sets the expiry on the profile's state only for a timed disable, calls the onProfileConnect
     * hook with the reason, and then records the disable under the profile's own SSID through the
     * same override rules as disableNetworkWithPolicy.
     */
    private void disableProfile(WifiNetwork profile, DisableReason reason, LongValue disabledUntilTime,
                                IntValue policy)
    {
        if (!isEnabled() || profile == null)
        {
            return;
        }
        if (disabledUntilTime != null)
        {
            synchronized (connectionStates)
            {
                connectionStates.get(profile).setExpiry(disabledUntilTime.getValue());
            }
        }
        onProfileConnect(profile, reason);
        disableNetworkWithPolicy(profile.ssid, reason, policy, disabledUntilTime);
    }

    // Package-private for StateChangeListener: WifiService's public handleWifiOff (the profile
    // file loader) lives in another package, so it does not override this one.
    void handleWifiOff(boolean forced)
    {
        if (!isEnabled())
        {
            return;
        }
        if (forced || activeProfile == null)
            return;
        // Only a DEFAULT-class active profile triggers a switch. Passing -1 means no timed disable
        // and no expiry on the preference connectToPreferred may add.
        if (NetworkClass.classify(activeProfile) == NetworkClass.DEFAULT)
        {
            connectToPreferred(-1, DisableReason.UNSECURE, null);
        }
    }

    /**
     * Returns OTHER candidates first, then ALTERNATE, then DEFAULT only when includeDefault is
     * set, keeping input order within each class and dropping any other class. For example, [D1,
     * A1, O1, A2] gives [O1, A1, A2, D1], or [O1, A1, A2] without defaults.
     */
    static List<ScanCandidate> sortByCategory(List<ScanCandidate> candidates,
                                              boolean includeDefault)
    {

        List<ScanCandidate> defaultCategory = new ArrayList<ScanCandidate>();
        List<ScanCandidate> alternate = new ArrayList<ScanCandidate>();
        List<ScanCandidate> other = new ArrayList<ScanCandidate>();
        for (ScanCandidate candidate : candidates)
        {
            if (NetworkClass.classify(candidate) ==
                NetworkClass.ALTERNATE)
            {
                alternate.add(candidate);
            }
            else if (NetworkClass.classify(candidate) ==
                     NetworkClass.OTHER)
            {
                other.add(candidate);
            }
            else if (NetworkClass.classify(candidate) ==
                     NetworkClass.DEFAULT)
            {
                defaultCategory.add(candidate);
            }
        }
        other.addAll(alternate);
        if (includeDefault)
            other.addAll(defaultCategory);
        return other;
    }

    /**
     * A call is ignored while another upgrade is tracked. Otherwise any pending timer run is
     * flushed before a fresh 30 second timer is scheduled, so only the new profile's timeout is
     * pending.
     */
    final void startUpgrade(WifiNetwork profile)
    {

        synchronized (upgradeTimer)
        {
            if (upgradingProfile == null)
            {
                EventLog.getInstance().put("wifiController.upgrade", "\"" + profile.ssid + "\"");
                upgradingProfile = profile;
                upgradeTimer.dispatchIfScheduled();
                upgradeTimer.scheduleAfter(30000L, false);
            }
        }
    }

    public abstract void startScanning();

    /**
     * Reports the Wi-Fi state to the state tracker later, on the shared handler.
     */
    public void restart()
    {
        ServiceHub.handler.post(new NetworkRefresher(this));
    }

    /**
     * Saves the profiles (stopScanning) on the shared handler.
     */
    public void save()
    {
        ServiceHub.handler.post(new StartupRunnable(this));
    }

    /**
     * Refreshes and reloads the profiles (startScanning) on the shared handler.
     */
    public void refresh()
    {
        ServiceHub.handler.post(new ControllerRunnable(this));
    }

    /**
     * Runs refreshTask on the shared handler instead of the caller's thread.
     */
    public void scheduleRefresh()
    {
        ServiceHub.handler.post(
                new Runnable()
                {
                    @Override
                    public void run()
                    {
                        refreshTask.run();
                    }
                });
    }

    protected void dumpState()
    {
        // Reads the usable and connected flags from the shared store at the WIFI network type
        // index.
        boolean enabled = ServiceHub.store.getUsableFlags().get(NetworkType2.WIFI.getIndex());
        boolean active = ServiceHub.store.getConnectedFlags().get(NetworkType2.WIFI.getIndex());
        String state =
                "Enabled: " + enabled +
                    "\nActive: " + active +
                    "\nSSID: " + getSsid() +
                    "\nBSSID: " + getBssid() +
                    "\nSecType: " + getSecurityType() +
                    "\nL2AuthType: " + getAuthType();
        AuthType authType = null;
        boolean isManaged = false;
        WifiNetwork owner = getActiveProfile();
        if (owner != null)
        {
            authType = owner.l3AuthType != null ? owner.l3AuthType : null;
            isManaged = owner.serviceManaged ? true : false;
        }
        state += "\nL3AuthType: " + authType;
        state += "\nService managed: " + isManaged;
        EventLog.getInstance().put("wifiController.state", state);
    }

    /**
     * Updates the active realm of each connection from the network pool's display list
     */
    protected void refreshConnectionStates()
    {

        synchronized (profilesBySsid)
        {
            synchronized (connectionStates)
            {
                ObservableMap<String, List<NetworkDisplay>> map =
                        ServiceContext.getInstance().getPool().getNetworks();
                for (KnownNetwork state : connectionStates.values())
                {
                    List<NetworkDisplay> venues = map.get(state.getSsid());
                    if (venues != null && !venues.isEmpty())
                    {
                        if (venues.size() == 1)
                        {
                            state.setActiveRealm(venues.get(0).realm);
                            continue;
                        }
                        boolean stillValid = false;
                        for (NetworkDisplay display : venues)
                        {
                            // display.realm must be non-null here, since equals is called on it.
                            if (display.realm.equals(state.getActiveRealm()))
                            {
                                stillValid = true;
                                break;
                            }
                        }
                        if (!stillValid)
                        {
                            state.setActiveRealm(null);
                        }
                        continue;
                    }
                    else
                    {
                        state.setActiveRealm(null);
                    }
                }
            }
        }
    }

    /**
     * Returns the first profile in list order whose security is compatible and whose L2 auth type
     * is the identical value. Unlike findProfiles, a null authType is not a wildcard: it only
     * matches profiles whose L2 auth type is null.
     */
    public WifiNetwork findProfile(String ssid, SecurityType type,
                                   AuthType authType)
    {
        synchronized (profilesBySsid)
        {
            List<WifiNetwork> profiles = profilesBySsid.get(ssid);
            if (profiles != null)
            {
                for (WifiNetwork profile : profiles)
                {
                    /* Find first profile that's compatible */
                    if (!WifiNetwork.isCompatible(profile.securityType, type))
                    {
                        continue;
                    }
                    if (profile.l2AuthType != authType)
                    {
                        continue;
                    }
                    return profile;
                }
            }
        }
        return null;
    }

    public void removePreference(int pref)
    {
        removePreferenceAndApply(pref, true);
    }

    /**
     * Removes every entry with that priority and always logs the list. Preferences are reapplied
     * only when apply is set and something was removed.
     */
    public void removePreferenceAndApply(int pref, boolean apply)
    {

        boolean changed = false;
        Iterator<PriorityEntry> it = preferences.iterator();
        while (it.hasNext())
        {
            PriorityEntry e = it.next();
            if (e.priority == pref)
            {
                it.remove();
                changed = true;
            }
        }
        dumpOnOffPreferences();
        if (apply && changed)
        {
            applyOnOffPreferences();
        }
    }

    public void addPreference(int priority, boolean active,
                              boolean securePreference, boolean visiblePreference, long time)
    {
        addPreferenceAndApply(priority, active, securePreference,
                visiblePreference, time, true);
    }

    /**
     * Works as a replace: the old entry at this priority is removed without applying, so
     * applyOnOffPreferences runs at most once, after the new entry is in place. time is an
     * absolute epoch-millisecond expiry, or 0 for none.
     */
    public void addPreferenceAndApply(int priority, boolean active,
                                      boolean securePreference, boolean visiblePreference, long time, boolean apply)
    {

        removePreferenceAndApply(priority, false);
        preferences.insertSorted(
                new PriorityEntry(this, priority, active, securePreference, visiblePreference,
                        time));
        dumpOnOffPreferences();
        if (apply)
        {
            applyOnOffPreferences();
        }
    }

    public void connectToPreferred(long disableTime, DisableReason reason, IntValue policy)
    {
        if (!isEnabled())
        {
            return;
        }
        String ssid = getSsid();
        SecurityType secType = getSecurityType();
        AuthType authType = getAuthType();

        // Without a current SSID nothing is disabled and no replacement is tried.
        if (ssid == null || ssid.length() <= 0)
        {
            return;
        }

        // owner may be null when no registered profile matches; the SSID is still disabled through
        // the else branch.
        WifiNetwork owner = findProfile(ssid, secType, authType);
        LongValue disabledUntilTime = null;
        // disableTime is relative milliseconds; zero or negative gives an untimed disable. For
        // example, 60000 yields an expiry of now plus 60000.
        if (disableTime > 0)
        {
            disabledUntilTime = new LongValue(System.currentTimeMillis() + disableTime);
        }
        ssidTracker.setValue(ssid);

        // Matching profiles, including owner, are collected under the profilesBySsid lock and
        // disabled after it is released. Each goes through disableProfile under its own SSID and
        // its onProfileConnect hook instead of onDisableNetwork.
        if (owner != null && owner.relatedNetworksKey != null)
        {
            List<WifiNetwork> related = new ArrayList<WifiNetwork>();
            synchronized (profilesBySsid)
            {
                for (Map.Entry<String, List<WifiNetwork>> entry : profilesBySsid.entrySet())
                {
                    List<WifiNetwork> connections = entry.getValue();
                    for (WifiNetwork candidate : connections)
                    {
                        // Disable every profile sharing the related-networks key
                        if (!ObjectUtil.equalsSafe(owner.relatedNetworksKey,
                                candidate.relatedNetworksKey))
                        {
                            continue;
                        }
                        related.add(candidate);
                    }
                }
            }
            for (WifiNetwork candidate : related)
            {
                disableProfile(candidate, reason, disabledUntilTime, policy);
            }
        }
        else
        {
            // Without a related key only the current SSID is disabled, and its state gets an
            // expiry only for a timed disable.
            if (owner != null && disabledUntilTime != null)
            {
                synchronized (connectionStates)
                {
                    connectionStates.get(owner).setExpiry(disabledUntilTime.getValue());
                }
            }
            onDisableNetwork(ssid, reason);
            disableNetworkWithPolicy(ssid, reason, policy, disabledUntilTime);
        }

        WifiNetwork replacement = null;
        EventLog.getInstance().remove("wifiController.connectToList");
        // The retry task runs directly on the calling thread when a scan batch is waiting, before
        // pendingProfiles is read.
        if (scanProfiles != null)
        {
            retryTimer.run();
        }

        // For example, pending profiles [one with the current SSID, one whose state is invalid, Z]
        // select Z; a profile with no stored state counts as usable.
        if (pendingProfiles.size() > 0)
        {
            for (WifiNetwork profile : pendingProfiles)
            {

                if (profile.ssid == null)
                {
                    continue;
                }
                if (profile.ssid.equals(ssid))
                {
                    continue;
                }
                if (connectionStates.get(profile) != null &&
                    !connectionStates.get(profile).isValid())
                {
                    continue;
                }
                replacement = profile;

                break;
            }
        }
        if (replacement != null)
        {
            connectToProfile(replacement);
        }
        else
        {
            /*
             * No other profile to try: add a disable preference that expires with the disable period
             */
            if (defaultConfig.getValue().getValue())
            {
                // Priority 1000 replaces any earlier entry at that priority. This entry requests
                // disable both while connected and while not connected, and it expires disableTime
                // after now; an untimed disable gives an entry that never expires.
                addPreference(1000, false, true, true,
                        disableTime > 0 ? System.currentTimeMillis() + disableTime : 0);
            }
        }
    }

    protected abstract void onStateChange(DisableReason reason);

    /**
     * Remove the specified profile (if possible)
     * 
     * @param profile The profile to remove
     */
    public void removeProfile(WifiNetwork profile)
    {
        if (!isEnabled())
        {
            return;
        }
        List<WifiNetwork> removed = new ArrayList<WifiNetwork>();
        synchronized (profilesBySsid)
        {
            List<WifiNetwork> entries = profilesBySsid.get(profile.ssid);
            if (entries == null)
            {
                return;
            }
            for (Iterator<WifiNetwork> iterator = entries.iterator(); iterator.hasNext();)
            {
                WifiNetwork candidate = iterator.next();
                if (!WifiNetwork.isCompatible(profile.securityType, candidate.securityType))
                {
                    continue;
                }
                if (profile.l2AuthType != candidate.l2AuthType)
                {
                    continue;
                }
                iterator.remove();
                removed.add(candidate);
            }
            if (removed.isEmpty())
            {
                return;
            }
            if (entries.size() == 0)
            {
                profilesBySsid.remove(profile.ssid);
            }
        }
        for (WifiNetwork candidate : removed)
        {
            // Service-managed profiles go to the onProfileRemoved hook; for the others, statistics
            // for the venue attached to their state are removed.
            if (candidate.serviceManaged)
            {
                onProfileRemoved(candidate);
            }
            else
            {
                Venue venue = null;
                synchronized (connectionStates)
                {
                    venue = connectionStates.get(candidate).getHotspot();
                }
                if (venue != null)
                {
                    ServiceContext.getInstance().getStats().remove(venue.id);
                }
            }
            synchronized (connectionStates)
            {
                connectionStates.remove(candidate);
            }
        }
        ServiceHub.handler.post(notifyTask);
    }

    protected abstract void onProfileConnect(WifiNetwork profile, DisableReason disableReason);

    public abstract void updateProfileAutoJoin(WifiNetwork serviceProfile, final boolean autoJoin);

    /**
     * Attaches the venue to the active profile's state. Listeners are notified only when that
     * state exists.
     */
    public void updateActiveConnection(Venue venue)
    {
        boolean updated = false;
        if (activeProfile != null)
        {
            synchronized (connectionStates)
            {
                KnownNetwork connectionState =
                        connectionStates.get(activeProfile);
                if (connectionState != null)
                {
                    connectionState.setHotspot(venue);
                    updated = true;
                }
            }
            if (updated)
            {
                ServiceHub.handler.post(notifyTask);
            }
        }
    }

    /**
     * Only the first state whose hotspot equals oldVenue is changed. oldVenue must be non-null
     * because equals is called on it.
     */
    public void replaceConnection(Venue oldVenue, Venue newVenue)
    {
        synchronized (connectionStates)
        {
            for (KnownNetwork connection : connectionStates.values())
            {
                if (oldVenue.equals(connection.getHotspot()))
                {
                    connection.setHotspot(newVenue);
                    ServiceHub.handler.post(notifyTask);
                    break;
                }
            }
        }
    }

    public void setDefaultConfig(Tagged<JsonBoolean> config)
    {
        defaultConfig = config;
    }

    /**
     * Removes the SSID's profiles that are not service-managed and have at most one partner, drops
     * their states and venue statistics, and calls onProfileRemoved for each. Listeners are
     * notified only if something was removed.
     */
    public void removeTemporaryProfiles(String ssid)
    {
        if (!isEnabled())
        {
            return;
        }
        List<WifiNetwork> profilesRemoved = new ArrayList<WifiNetwork>();
        synchronized (profilesBySsid)
        {
            List<WifiNetwork> entries = profilesBySsid.get(ssid);
            if (entries == null)
            {
                return;
            }
            for (Iterator<WifiNetwork> iterator = entries.iterator(); iterator.hasNext();)
            {
                WifiNetwork candidate = iterator.next();
                if (candidate.serviceManaged || candidate.partners.size() > 1)
                {
                    continue;
                }
                profilesRemoved.add(candidate);
                iterator.remove();
            }
            if (entries.size() == 0)
            {
                profilesBySsid.remove(ssid);
            }
        }
        for (WifiNetwork candidate : profilesRemoved)
        {
            Venue venue = null;
            synchronized (connectionStates)
            {
                venue = connectionStates.get(candidate).getHotspot();
                connectionStates.remove(candidate);
            }
            if (venue != null)
            {
                ServiceContext.getInstance().getStats().remove(venue.id);
            }
            onProfileRemoved(candidate);
        }
        if (profilesRemoved.size() > 0)
        {
            ServiceHub.handler.post(notifyTask);
        }
    }

    /**
     * An untimed disable with no policy, subject to the same override rules. It shares the object
     * monitor with disableNetworkWithPolicy and removeDisableEntry.
     */
    public synchronized void disableNetwork(String ssid, DisableReason reason)
    {
        disableNetworkWithPolicy(ssid, reason, null, null);
    }

    /**
     * Creates or overwrites the SSID's entry unless the existing one must stand. For example, an
     * entry with policy 7 survives a later call with no policy, and an entry timed until a minute
     * from now survives an untimed call; once that time has passed, an untimed call overwrites it.
     */
    public synchronized void disableNetworkWithPolicy(String ssid, DisableReason reason, IntValue policy,
                                                      LongValue time)
    {

        DisabledState disState = disabledEntries.get(ssid);
        if (disState == null)
        {
            disState = new DisabledState();
            disabledEntries.put(ssid, disState);
        }
        else
        {
            // Never override FAILED_TO_UPGRADE, a per-policy disable with a non-policy one,
            // or an unexpired timed disable with an untimed one
            if (disState.reason == DisableReason.FAILED_TO_UPGRADE ||
                (policy == null && disState.policy != null) ||
                ((time == null) && (disState.details != null) &&
                 (disState.details.getValue() > System.currentTimeMillis())))
            {
                return;
            }
            // The old status key is removed before the entry is reused in place, so the log does
            // not keep the previous disable.
            EventLog.getInstance().remove(disState.getStatusKey());
        }
        disState.ssid = ssid;
        disState.reason = reason;
        disState.policy = policy;
        disState.details = time;
        logDisabledEntries();
        return;
    }

    /**
     * Rebuilds each eligible profile under the SSID with the new network id and moves its state to
     * the rebuilt key. The rebuilt profiles are appended after the loop, so iteration never meets
     * them, and they end up after the untouched ones.
     */
    public void updateNetworkId(String ssid, String networkId)
    {
        synchronized (profilesBySsid)
        {
            List<WifiNetwork> connections = profilesBySsid.get(ssid);
            if (connections == null)
                return;

            List<WifiNetwork> newConnList =
                    new ArrayList<WifiNetwork>(connections.size());

            for (Iterator<WifiNetwork> it = connections.iterator(); it.hasNext();)
            {
                WifiNetwork entry = it.next();

                /* Only non-service-managed profiles with at most one credential type are updated */
                if (entry.serviceManaged || entry.partners.size() > 1)
                    continue;

                WifiNetwork replacement = new WifiNetwork(entry.ssid,
                        entry.hidden, entry.securityType, entry.l2AuthType, entry.l3AuthType, entry.credential,
                        entry.identifier, networkId, false);
                // Update the active profile
                if (entry.equals(activeProfile))
                    activeProfile = replacement;
                synchronized (connectionStates)
                {
                    KnownNetwork state = connectionStates.get(entry);
                    state.setConfig(replacement);
                    connectionStates.remove(entry);
                    connectionStates.put(replacement, state);
                }
                newConnList.add(replacement);
                it.remove();
            }

            connections.addAll(newConnList);
        }
        ServiceHub.handler.post(notifyTask);
    }

    public void replaceProfiles(Collection<WifiNetwork> profiles)
    {
        // This local set shadows the pendingProfiles field and holds the incoming profiles still
        // to be added.
        Set<WifiNetwork> pendingProfiles = new HashSet<WifiNetwork>(profiles);

        /*
         * We first remove profiles that we don't need anymore
         */
        synchronized (profilesBySsid)
        {
            for (Iterator<Map.Entry<String, List<WifiNetwork>>> entryIt = profilesBySsid.entrySet().iterator();
                 entryIt.hasNext();)
            {
                List<WifiNetwork> existingProfiles = entryIt.next().getValue();
                for (Iterator<WifiNetwork> it = existingProfiles.iterator(); it.hasNext();)
                {
                    WifiNetwork profile = it.next();
                    // A profile that is not service-managed is kept unless some incoming profile
                    // is the same network; the matching incoming profile stays in the set and is
                    // added later as its replacement.
                    if (!profile.serviceManaged)
                    {
                        Iterator<WifiNetwork> it2 = pendingProfiles.iterator();
                        while (it2.hasNext())
                        {
                            WifiNetwork pendingProfile = it2.next();
                            if (profile.isSameNetwork(pendingProfile))
                            {
                                /* A matching new profile replaces this one, we remove it */
                                it.remove();
                                // Remove from connections
                                synchronized (connectionStates)
                                {
                                    connectionStates.remove(profile);
                                }
                                onProfileRemoved(profile);
                                break;
                            }
                        }
                    }
                    else
                    {
                        /* it's a service managed profile and it's present in the list of profiles, it needs to be
                         * removed from pendingProfiles So it's not added again.
                         */
                        if (profiles.contains(profile))
                        {
                            pendingProfiles.remove(profile);
                            continue;
                        }
                        it.remove();
                        // Remove from connections
                        synchronized (connectionStates)
                        {
                            connectionStates.remove(profile);
                        }
                        onProfileRemoved(profile);
                    }
                }
                if (existingProfiles.size() == 0)
                    entryIt.remove();
            }
        }

        /**
         * Add the remaining new profiles
         */
        for (WifiNetwork profile : pendingProfiles)
        {
            addProfile(profile, null);
        }
        ServiceHub.handler.post(notifyTask);
    }

    public abstract void updateProfiles(List<WifiNetwork> profiles, boolean forced);

    /**
     * Acts only on a real change. Turning on reapplies the on/off preferences and refreshes the
     * route table; turning off only clears the flag.
     */
    public void setEnabled(boolean val)
    {
        if (enabled != val)
        {
            enabled = val;
            if (isEnabled())
            {
                applyOnOffPreferences();
                ServiceHub.routeTable.refresh();
            }
        }
    }

    private boolean enabled = false;

    /**
     * Returns false, adding nothing, if the SSID already holds an equal profile, a service-managed
     * profile while this one is not, or a profile with compatible security, the same L2 auth type
     * and equal partners. Otherwise it stores the profile and its state, creating a fresh
     * KnownNetwork when none is given.
     */
    public boolean addProfile(WifiNetwork profile, KnownNetwork connection)
    {
        synchronized (profilesBySsid)
        {

            List<WifiNetwork> entries = profilesBySsid.get(profile.ssid);
            if (entries != null)
            {
                for (WifiNetwork existingProfile : entries)
                {
                    if (existingProfile.equals(profile))
                    {
                        return false;
                    }

                    /* A non-service managed profile is never added next to a service managed one */
                    if (existingProfile.serviceManaged && !profile.serviceManaged)
                    {
                        return false;
                    }

                    /* Ensure that we don't have duplicate profiles */
                    if (WifiNetwork.isCompatible(existingProfile.securityType,
                            profile.securityType))
                    {
                        if (existingProfile.l2AuthType == profile.l2AuthType)
                        {
                            if (profile.partners.equals(existingProfile.partners))
                            {
                                return false;
                            }
                        }
                    }
                }
            }
            else
            {
                entries = new ArrayList<WifiNetwork>();
                profilesBySsid.put(profile.ssid, entries);
            }
            entries.add(profile);
        }
        if (connection == null)
            connection = new KnownNetwork(profile);
        synchronized (connectionStates)
        {
            connectionStates.put(profile, connection);
        }
        // A new service-managed profile gets auto-join turned off while the default config is
        // false; when it is true, the onProfileRemoved hook runs instead.
        if (profile.serviceManaged)
        {
            if (!defaultConfig.getValue().getValue())
            {
                updateProfileAutoJoin(profile, false);
            }
            else
            {
                onProfileRemoved(profile);
            }
        }
        return true;
    }

    /**
     * Only the first state with a matching SSID is checked, taken from a snapshot of the
     * connections. For PEAP-GTC or PEAP-MSCHAP profiles whose credentials changed, auto-join is
     * turned off through the service context's connection state, and a scan is started whenever
     * anything changed.
     */
    public boolean updateProfileCredentials(String ssid, String identifier,
                                            String username, String password)
    {
        boolean changed = false;
        for (KnownNetwork network : getConnections())
        {
            if (network.getConfig().ssid.equals(ssid))
            {
                String networkUsername = network.getUsername(identifier);
                String networkPassword = network.getPassword(identifier);
                if (!ObjectUtil.equalsSafe(username, networkUsername))
                {
                    network.setUsername(identifier, username);
                    changed = true;
                }
                if (!ObjectUtil.equalsSafe(password, networkPassword))
                {
                    network.setPassword(identifier, password);
                    changed = true;
                }
                if (changed)
                {
                    if (network.getConfig().l2AuthType == AuthType.PEAP_GTC ||
                        network.getConfig().l2AuthType == AuthType.PEAP_MSCHAP)
                    {
                        ServiceContext.getInstance().getConnectionState()
                            .updateProfileAutoJoin(network.getConfig(), false);
                    }
                }
                break;
            }
        }
        if (changed)
        {
            ServiceContext.getInstance().getConnectionState().startScanning();
        }
        return changed;
    }

    /**
     * Saves the per-SSID configs and notifies any listeners on change
     * 
     * @param configs The configs to save
     * @return True if the configs changed
     */
    public boolean updateConfigs(Map<String, Tagged<JsonBoolean>> configs)
    {
        boolean changed = false;
        // A null map, the same map, or an equal map leaves everything unchanged and returns false
        // without notifying, so a null is never stored.
        if (filterConfigs == configs || configs == null ||
            (filterConfigs != null && filterConfigs.equals(configs)))
            return changed;
        filterConfigs = configs;
        changed = true;

        /**
         * Only reached when the configs changed
         */
        synchronized (observers)
        {
            for (WifiListener listener : observers)
            {
                listener.onCandidateMap(configs);
            }
        }
        return changed;
    }

    /**
     * Find a KnownNetwork for the same network as the given profile
     * 
     * @param candidate The profile to match
     * 
     * @return The KnownNetwork, or null if not found
     */
    public KnownNetwork findConnectionFor(WifiNetwork candidate)
    {
        for (KnownNetwork state : getConnections())
        {
            if (state.getConfig().isSameNetwork(candidate))
            {
                return state;
            }
        }
        return null;
    }

    /**
     * Unlike findProfile, a null type or authType acts as a wildcard, and a new list is returned
     * even when the SSID is unknown.
     */
    public List<WifiNetwork> findProfiles(String ssid, SecurityType type,
                                          AuthType authType)
    {
        synchronized (profilesBySsid)
        {
            List<WifiNetwork> profiles = profilesBySsid.get(ssid);
            if (profiles != null)
            {
                List<WifiNetwork> result = new ArrayList<WifiNetwork>(profiles.size());
                for (WifiNetwork profile : profiles)
                {
                    if (type != null &&
                        !WifiNetwork.isCompatible(profile.securityType, type))
                    {
                        continue;
                    }
                    if (authType != null)
                    {
                        if (profile.l2AuthType != authType)
                        {
                            continue;
                        }
                    }
                    result.add(profile);
                }
                return result;
            }
        }
        return new ArrayList<WifiNetwork>(0);
    }

    @SuppressWarnings("unchecked")
    public void updateConfig(Tagged<JsonBoolean> config)
    {
        // Fires only on a change from true to false, so the value passed to handleWifiOff here is
        // always false. The new config is stored whether or not that happened.
        if (configRegistry.getValue() != null &&
            ((Tagged<JsonBoolean>) configRegistry.getValue()).getValue() != null &&
            ((Tagged<JsonBoolean>) configRegistry.getValue()).getValue().getValue() &&
            !config.getValue().getValue())
        {
            handleWifiOff(config.getValue().getValue());
        }
        configRegistry.setValue(config);
    }

    /**
     * Clears the entry's status key and the entry, then relogs all groups even when the SSID had
     * no entry.
     */
    public synchronized void removeDisableEntry(String ssid)
    {
        DisabledState discState = disabledEntries.get(ssid);
        if (discState != null)
        {
            EventLog.getInstance().remove(discState.getStatusKey());
            disabledEntries.remove(ssid);
        }
        logDisabledEntries();
    }

    protected abstract void onDisableNetwork(String ssid, DisableReason reason);

    protected abstract void onProfileRemoved(WifiNetwork profile);

    @Override
    public NetworkType2 getState()
    {
        return NetworkType2.WIFI;
    }

    protected abstract boolean isProfileValid(WifiNetwork profile);

    public abstract void connectToProfile(WifiNetwork selectedProfile);

    public boolean isEnabled()
    {
        return enabled;
    }

    public Map<String, Tagged<JsonBoolean>> getConfigs()
    {
        return filterConfigs;
    }

    /**
     * Only profiles that are not service-managed are checked. Invalid ones are dropped from both
     * maps without calling onProfileRemoved or notifying listeners; the result tells whether
     * anything was removed.
     */
    public boolean removeInvalidProfiles()
    {
        boolean removedSomething = false;
        synchronized (profilesBySsid)
        {
            for (Iterator<Map.Entry<String, List<WifiNetwork>>> it = profilesBySsid.entrySet().iterator(); it.hasNext();)
            {
                Map.Entry<String, List<WifiNetwork>> entry = it.next();
                List<WifiNetwork> connectionList = entry.getValue();
                for (Iterator<WifiNetwork> iterator = connectionList.iterator();
                     iterator.hasNext();)
                {
                    WifiNetwork profile = iterator.next();

                    /* Only non-service managed profiles are validated */
                    if (profile.serviceManaged)
                    {
                        continue;
                    }
                    if (!isProfileValid(profile))
                    {
                        iterator.remove();
                        synchronized (connectionStates)
                        {
                            connectionStates.remove(profile);
                        }
                        removedSomething = true;
                    }
                }
                if (connectionList.isEmpty())
                {
                    it.remove();
                }
            }
        }
        return removedSomething;
    }

    public abstract void stopScanning();

    public WifiNetwork getActiveProfile()
    {
        return activeProfile;
    }

    /**
     * Resolves the active profile from the current connection and updates the related state.
     */
    protected void updateActiveProfile()
    {

        String ssid = getSsid();
        SecurityType securityType = getSecurityType();
        AuthType authType = getAuthType();

        if (ssid.length() > 0 && securityType != null && authType != null)
        {
            activeProfile =
                    findProfile(ssid, securityType, authType);
            if (activeProfile != null)
            {
                synchronized (connectionStates)
                {
                    connectionStates.get(activeProfile).markConnected();
                }
            }
            removeDisableEntry(ssid);
        }
        else
        {
            activeProfile = null;
        }
        dumpState();

        synchronized (upgradeTimer)
        {
            /**
             * We've joined the expected network
             */
            if (upgradingProfile != null && upgradingProfile.equals(activeProfile))
            {
                EventLog.getInstance().remove("wifiController.upgrade");
                upgradingProfile = null;
                upgradeTimer.dispatchIfScheduled();
            }
        }
    }

    /**
     * Returns a copy, so callers can iterate without holding the lock while the map changes.
     */
    public List<KnownNetwork> getConnections()
    {
        synchronized (connectionStates)
        {
            return new ArrayList<KnownNetwork>(connectionStates.values());
        }
    }

    public String getTrackedSsid()
    {
        return (String) ssidTracker.getValue();
    }

    public int getProfileCount()
    {
        synchronized (profiles)
        {
            return profiles.size();
        }
    }

    /**
     * Copies under the list's lock, so the caller owns the returned list.
     */
    public List<WifiNetwork> getProfiles()
    {
        synchronized (profiles)
        {
            List<WifiNetwork> profiles = new ArrayList<WifiNetwork>();
            for (int i = 0; i < this.profiles.size(); i++)
            {
                profiles.add(this.profiles.get(i));
            }
            return profiles;
        }
    }

    /**
     * Records the request before calling the onEnable hook; requestDisable does the same for
     * onDisable.
     */
    protected void requestEnable()
    {
        enableRequested = true;
        onEnable();
    }

    protected void requestDisable()
    {
        disableRequested = true;
        onDisable();
    }

    protected abstract void onEnable();

    protected abstract void onDisable();

    public abstract int getConnectionState();

    public abstract int getLinkSpeed();

    public abstract String getBssid();

    public abstract SecurityType getSecurityType();

    public abstract AuthType getAuthType();
}
