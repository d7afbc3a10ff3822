/*
 * Abstract store of routing configuration that notifies WifiCallbacks observers. A PolicyConfig
 * and a PriorityPolicy are filled one field at a time by synchronized setters. Each setter first
 * runs a flush that clears its object only while the matching dirty flag is true, then writes one
 * field. Media apps, VPN configs and priority groups are replaced as a whole and sent to every
 * observer under the observers lock. The default scheduler notifies observers only when its name,
 * id or forced flag changes.
 */
package com.galvilio.connectivity;

import com.galvilio.policy.VpnConfig;
import com.galvilio.routing.policy.NetworkPriority;
import com.galvilio.routing.policy.NetworkWeight;
import com.galvilio.routing.policy.PolicyConfig;
import com.galvilio.routing.policy.PriorityGroup;
import com.galvilio.routing.policy.PriorityPolicy;
import com.galvilio.routing.policy.RoutingPolicy;
import com.galvilio.util.IntValue;
import com.galvilio.util.ObjectState;
import com.galvilio.util.ObserverList;
import com.galvilio.util.Tagged;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class RoutingSettings extends ObserverList<WifiCallbacks> {
    /**
     * While true, the next priority setter clears priorityPolicy before writing; the flush then
     * resets the flag to false.
     */
    private boolean priorityDirty;
    private PriorityPolicy priorityPolicy = new PriorityPolicy();
    /**
     * Same role as priorityDirty, for policyConfig.
     */
    private boolean policyDirty;
    private PolicyConfig policyConfig = new PolicyConfig();
    private List<String> packages = new ArrayList<String>();
    private Map<Integer, PriorityGroup> priorityGroups;
    private String networkName;
    private Integer networkId;
    private boolean forced;
    private Set<String> appIds;
    /**
     * Holds the policies set by setFlowRules; the empty anonymous subclass adds no behaviour of
     * its own.
     */
    private ObjectState routingPolicyState = new ObjectState(this, null) {};
    private List<VpnConfig> vpnConfigs;

    /**
     * Runs inside the synchronized setters; Java locks are re-entrant, so taking this object's
     * lock again does not block.
     */
    private synchronized void flushPolicies() {
        if (policyDirty) {
            policyConfig.clear();
            policyDirty = false;
        }
    }

    private synchronized void flushPriorityPolicy() {
        if (priorityDirty) {
            priorityPolicy.clear();
            priorityDirty = false;
        }
    }

    /**
     * Writes the policies field. setHashAdjustmentInterval writes fallback, and both share the
     * same flush.
     */
    public synchronized void setHashWeights(Tagged<List<NetworkWeight>> policies) {
        flushPolicies();

        policyConfig.policies = policies;
    }

    public synchronized void setDefaultScheduler(final String name, IntValue networkId, boolean enabled) {
        // Notifies when the stored name is null or different, when both ids are present and
        // differ, or when forced differs. A change to or from a null id alone does not count. For
        // example, with "a"/5/false stored, a call of "a"/null/false does nothing and the id stays
        // 5.
        if (networkName == null || !networkName.equals(name) || (this.networkId != null && networkId != null && this.networkId.intValue() != networkId.getValue()) || forced != enabled) {
            forced = enabled;
            networkName = name;
            // Unwrapped from IntValue to an Integer, or null when no id is given.
            this.networkId = (networkId != null) ? networkId.getValue() : null;

            synchronized (observers) {
                for (WifiCallbacks callback : observers) {
                    // Observers run while both this object's lock and the observers lock are held.
                    callback.onNamedEvent(networkName, this.networkId);
                }
            }
        }
    }

    public abstract void saveCertificate(String key, String cert, String ca);

    public void setMediaApps(List<String> packages) {
        // Copies the input and appends the DRM provider package, so observers get the input plus
        // that entry; if the input already has it, it appears twice.
        List<String> list = new ArrayList<String>(packages.size());
        list.addAll(packages);
        list.add("com.android.providers.drm");

        this.packages = list;

        synchronized (observers) {
            for (WifiCallbacks callback : observers) {
                callback.onNames(this.packages);
            }
        }
    }

    public synchronized void setPriorities(Map<Integer, PriorityGroup> priorityGroups) {
        // Stored by reference, so later changes the caller makes to the map show through to
        // readers.
        this.priorityGroups = priorityGroups;

        synchronized (observers) {
            for (WifiCallbacks callback : observers) {
                callback.onMap(this.priorityGroups);
            }
        }
    }

    public void setFlowRules(Set<RoutingPolicy> policies, Set<String> appIds) {
        // The lock taken is this object.
        synchronized (this) {
            // Both values change under one lock, so readers synchronized on this object see them
            // together.
            this.appIds = appIds;
            routingPolicyState.setValue(policies);
        }
    }

    public abstract boolean isActive();

    public List<String> getMediaAppIds() {
        return packages;
    }

    public synchronized void setHashAdjustmentInterval(Tagged<IntValue> fallback) {
        flushPolicies();

        policyConfig.fallback = fallback;
    }

    public void setMasServers(List<VpnConfig> configs) {
        // A copy, so later changes to the caller's list do not reach observers.
        List<VpnConfig> list = new ArrayList<VpnConfig>(configs.size());
        list.addAll(configs);

        vpnConfigs = list;

        synchronized (observers) {
            for (WifiCallbacks callback : observers) {
                callback.onItems(vpnConfigs);
            }
        }
    }

    /**
     * Overload of setPriorities, picked by argument type; this one fills priorityPolicy rather
     * than replacing the group map.
     */
    public synchronized void setPriorities(Tagged<List<NetworkPriority>> priorities) {
        flushPriorityPolicy();

        priorityPolicy.priorities = priorities;
    }

    public synchronized void setHighLossThreshold(Tagged<IntValue> cost) {
        flushPriorityPolicy();

        priorityPolicy.cost = cost;
    }

    public synchronized void setPoorRssiThreshold(Tagged<IntValue> quality) {
        flushPriorityPolicy();

        priorityPolicy.quality = quality;
    }

    public synchronized void setRetryHigherPriorityInterval(Tagged<IntValue> battery) {
        flushPriorityPolicy();

        priorityPolicy.battery = battery;
    }

    public synchronized void setIgnoreReplicationLength(Tagged<IntValue> unknown) {
        flushPriorityPolicy();

        priorityPolicy.unknown = unknown;
    }
}
