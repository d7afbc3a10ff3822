/*
 * Matches the latest scan results against the controller's saved profiles, files eligible ones by
 * partner category and turns them into the controller's pending connection list. run consumes
 * controller.scanProfiles once and sets it to null, so a run with no new scan list does nothing.
 * It matches profiles to scans, works out which old profiles went unmatched, adds hidden profiles,
 * then either upgrades the active connection or hands the list to updateProfiles, and logs the
 * SSIDs. Last, it replaces controller.profiles and notifies WifiListener observers while holding
 * the profiles and observers locks.
 */
package com.galvilio.connectivity;

import com.galvilio.policy.OfferCategory;
import com.galvilio.policy.PartnerOffer;
import com.galvilio.network.policy.ScanCandidate;
import com.galvilio.policy.WifiNetwork;
import com.galvilio.diagnostics.EventLog;
import com.galvilio.service.ServiceContext;
import com.galvilio.util.JsonBoolean;
import com.galvilio.util.ObjectUtil;
import com.galvilio.util.ScheduledTask;
import com.galvilio.util.ServiceWorker;
import com.galvilio.util.Tagged;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

class ConnectionUpdateTask extends ScheduledTask {
    final WifiController controller;

    ConnectionUpdateTask(WifiController controller, ServiceWorker worker) {
        super(worker);
        this.controller = controller;
    }

    /**
     * Flattens the per-category lists in the order the model selector yields categories, which is
     * the order later used for pendingProfiles. A network filed under several categories appears
     * once, at its first position, because added.add returns false for repeats. Categories absent
     * from the map are skipped, and an empty map gives an empty list. Example: selector order A, B
     * with A=[n1,n2] and B=[n2,n3] gives [n1,n2,n3].
     */
    private List<WifiNetwork> buildCandidates(Map<String, List<WifiNetwork>> categoryList) {
        List<WifiNetwork> result = new ArrayList<WifiNetwork>();

        if (categoryList.size() > 0) {
            Set<WifiNetwork> added = new HashSet<WifiNetwork>();

            for (OfferCategory category : ServiceContext.getInstance().getNetworkState()
                    .getModelSelector()) {
                List<WifiNetwork> list = categoryList.get(category.category);

                if (list != null) {
                    for (WifiNetwork network : list) {
                        if (added.add(network)) {
                            result.add(network);
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * Files an eligible network under every partner category whose filter flag is on. Nothing is
     * collected while filterConfigs is null. A network with the active profile's
     * relatedNetworksKey also goes into primary.
     */
    private void addCandidate(WifiNetwork network, long time,
                              Map<String, List<WifiNetwork>> collected,
                              Set<WifiNetwork> primary) {
        // connectionStates must hold a state for every network passed here or this call throws;
        // only states valid at the single timestamp taken in run pass.
        if (controller.connectionStates.get(network).isValidAt(time)) {
            if (controller.filterConfigs != null) {
                for (String key : network.partners) {
                    // findOffer must resolve every key in network.partners; the partner's category
                    // is the key for both filterConfigs and collected.
                    PartnerOffer partner = ServiceContext.getInstance().
                            getNetworkState().findOffer(key);
                    Tagged<JsonBoolean> filterEn =
                            controller.filterConfigs.get(partner.category);

                    // A missing flag counts as off. A network with two partners in the same
                    // category is added to that list twice; buildCandidates drops the repeat.
                    if (filterEn != null && filterEn.getValue().getValue()) {
                        List<WifiNetwork> networks = collected.get(partner.category);

                        if (networks == null) {
                            networks = new ArrayList<WifiNetwork>();
                            collected.put(partner.category, networks);
                        }

                        networks.add(network);

                        // Both activeProfile and its key are null-checked so a missing profile or
                        // key never matches.
                        if (controller.activeProfile != null &&
                                controller.activeProfile.relatedNetworksKey != null &&
                                controller.activeProfile.relatedNetworksKey.equals(
                                        network.relatedNetworksKey)) {
                            primary.add(network);
                        }
                    }
                }
            }
        }
    }

    public void run() {
        // Reading the field once and nulling it marks this scan batch as consumed;
        // ScanResultsListener sets it again on the next result.
        List<ScanCandidate> scans = controller.scanProfiles;

        if (scans != null) {
            controller.scanProfiles = null;
            // Scans are reordered by sortByCategory using the config flag, so candidates and the
            // per-category lists follow that order.
            List<ScanCandidate> sorted = WifiController.sortByCategory(scans,
                    ((JsonBoolean) ((Tagged) controller.configRegistry.getValue()).getValue())
                            .getValue());

            // candidates becomes the new profiles list; seen holds every profile matched by a scan
            // so unmatched ones can be reported as removed.
            List<WifiNetwork> candidates = new ArrayList<WifiNetwork>(scans.size());
            Set<WifiNetwork> seen = new HashSet<WifiNetwork>(scans.size());
            // One timestamp for the whole run keeps every validity check in this pass consistent.
            long time = System.currentTimeMillis();
            Map<String, List<WifiNetwork>> categoryList = new HashMap<String, List<WifiNetwork>>();
            Set<WifiNetwork> primary = new HashSet<WifiNetwork>();

            for (ScanCandidate scan : sorted) {
                // Profiles are found by SSID and kept only when their security type is compatible
                // with the scanned one; a profile matched by two scans of the same SSID is added
                // to candidates twice.
                List<WifiNetwork> profileList = controller.profilesBySsid.get(scan.ssid);

                if (profileList != null) {
                    for (WifiNetwork network : profileList) {
                        if (WifiNetwork.isCompatible(scan.securityType, network.securityType)) {
                            candidates.add(network);
                            seen.add(network);
                            addCandidate(network, time, categoryList, primary);
                        }
                    }
                }
            }

            List<WifiNetwork> removed;

            // removed is computed from the old profiles list before it is replaced below, under
            // the lock on controller.profiles.
            synchronized (controller.profiles) {
                removed = new ArrayList<WifiNetwork>(controller.profiles.size());

                for (WifiNetwork network : controller.profiles) {
                    if (!seen.contains(network)) {
                        removed.add(network);
                    }
                }
            }

            // Hidden profiles are filed for connection without a scan match when the config flag
            // is on or their security class is not DEFAULT. They are not added to candidates or
            // seen, so a hidden profile no scan matched is still listed in removed.
            for (List<WifiNetwork> profileList : controller.profilesBySsid.values()) {
                for (WifiNetwork network : profileList) {
                    if (network.hidden &&
                            (((JsonBoolean) ((Tagged) controller.configRegistry.getValue())
                                    .getValue()).getValue() ||
                                    NetworkClass.classify(network) != NetworkClass.DEFAULT)) {
                        addCandidate(network, time, categoryList, primary);
                    }
                }
            }

            // Pending list and connection decisions happen only while the controller is enabled;
            // profiles and observers are updated either way.
            if (controller.isEnabled()) {
                controller.pendingProfiles = buildCandidates(categoryList);

                if (controller.isActive()) {
                    // Upgrade only when the active network is in primary with at least one other.
                    // The first primary network in pending order decides the outcome. If it is the
                    // active one, nothing happens. Blocked ones are skipped.
                    if (primary.contains(controller.activeProfile) && primary.size() > 1) {
                        // Example: active A, primary {A,B}, pending [B,A] with B valid: pending
                        // becomes [B], startUpgrade(B) runs and updateProfiles follows. With
                        // pending [A,B] the loop stops at A and nothing changes.
                        boolean doUpgrade = false;

                        for (WifiNetwork network : controller.pendingProfiles) {
                            if (primary.contains(network)) {
                                if (!ObjectUtil.equalsSafe(controller.activeProfile, network)) {
                                    if (!controller.connectionStates.get(network).isValid()) {
                                        continue;
                                    }

                                    // The pending list is narrowed to the single upgrade target
                                    // before updateProfiles receives it.
                                    controller.pendingProfiles = new ArrayList<WifiNetwork>();
                                    controller.pendingProfiles.add(network);
                                    doUpgrade = true;
                                    controller.startUpgrade(network);
                                }

                                break;
                            }
                        }

                        if (doUpgrade) {
                            controller.updateProfiles(controller.pendingProfiles, true);
                        }
                    }
                } else {
                    // When not active, any non-empty list is applied, and an empty one records
                    // NOTHING_TO_CONNECT_TO through onStateChange.
                    if (controller.pendingProfiles.size() > 0) {
                        controller.updateProfiles(controller.pendingProfiles, true);
                    } else {
                        controller.onStateChange(DisableReason.NOTHING_TO_CONNECT_TO);
                    }
                }

                // Logs the pending SSIDs, each in double quotes, one per line; an empty list logs
                // an empty string.
                StringBuilder builder = new StringBuilder();

                for (WifiNetwork network : controller.pendingProfiles) {
                    if (builder.length() > 0) {
                        builder.append("\n");
                    }

                    builder.append("\"");
                    builder.append(network.ssid);
                    builder.append("\"");
                }

                EventLog.getInstance().put("wifiController.connectToList", builder.toString());
            }

            // onCandidates receives the live controller.profiles list itself, not a copy, while
            // both the profiles and observers locks are held.
            synchronized (controller.profiles) {
                controller.profiles.clear();

                for (int i = 0; i < candidates.size(); i++) {
                    controller.profiles.add(candidates.get(i));
                }

                // No onCandidates call is made when the new list is empty.
                if (!controller.profiles.isEmpty()) {
                    synchronized (controller.observers) {
                        for (Iterator<WifiListener> iter = controller.observers.iterator();
                             iter.hasNext(); ) {
                            WifiListener listener = iter.next();
                            listener.onCandidates(controller.profiles);
                        }
                    }
                }

                // Removed profiles are reported after the new candidates, still under the profiles
                // lock.
                if (!removed.isEmpty()) {
                    synchronized (controller.observers) {
                        for (Iterator<WifiListener> iter = controller.observers.iterator();
                             iter.hasNext(); ) {
                            WifiListener listener = iter.next();
                            listener.onCandidatesRemoved(removed);
                        }
                    }
                }
            }
        }
    }
}
