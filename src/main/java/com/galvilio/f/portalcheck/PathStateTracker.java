/*
 * Tracks a set of policy paths keyed by NotificationType and tells PathStateListener observers
 * when each one turns active or inactive. updatePaths replaces the set; refreshPathStates then
 * asks isPathActive about each key and fires onPathAdded or onPathRemoved only when an entry's
 * active flag flips. Three held states feed that decision: a tagged boolean for EVENT, another for
 * DATA_USAGE, and a partner-name map for AVAILABLE_HOTSPOT. Their updaters, a name change and a
 * change in the candidate networks each re-run the evaluation. start and stop attach and detach
 * the two outside listeners.
 */
package com.galvilio.f.portalcheck;

import com.galvilio.policy.NotificationType;
import com.galvilio.policy.Policy;
import com.galvilio.policy.WifiNetwork;
import com.galvilio.connectivity.WifiListener;
import com.galvilio.service.ServiceContext;
import com.galvilio.service.ServiceHub;
import com.galvilio.util.JsonBoolean;
import com.galvilio.util.ObjectState;
import com.galvilio.util.ObserverList;
import com.galvilio.util.Tagged;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Tracks which paths are currently active and notifies observers of changes.
 */
public class PathStateTracker extends ObserverList<PathStateListener> {
    /**
     * Keyed by path kind; each entry's active flag records what observers were last told, which is
     * what makes notifications fire only on transitions.
     */
    Map<NotificationType, PathEntry> pathStates = new HashMap<NotificationType, PathEntry>();

    /**
     * Tagged boolean deciding the EVENT path; null until set, which counts as inactive.
     */
    protected ObjectState availableState = new AvailableStateUpdater(this, null);
    /**
     * Tagged boolean deciding the DATA_USAGE path, with the same null handling.
     */
    protected ObjectState activeState = new ActiveStateUpdater(this, null);
    /**
     * Map from partner name to tagged boolean that decides the AVAILABLE_HOTSPOT path.
     */
    private ObjectState mapState = new MapStateUpdater(this, null);

    /**
     * Re-evaluates all paths when the name changes.
     */
    private final NameListener serviceListener = new ServiceStateListener(this);

    /**
     * Re-evaluates hotspot paths when the candidate list changes.
     */
    private final WifiListener pathListListener = new PathListAdapter(this);

    /**
     * When active is true the entry is taken out of the map; when false it stays. In both cases an
     * entry that was active is marked inactive and every observer gets onPathRemoved. updatePaths
     * passes true to discard paths; ServiceStateListener passes false so that a later refresh can
     * report the path again.
     */
    final void setPathActive(NotificationType key, boolean active) {
        // Unknown keys are ignored: nothing is removed or reported.
        if (!pathStates.containsKey(key)) { return; }

        PathEntry path;
        if (active) {
            path = pathStates.remove(key);
        } else {
            path = pathStates.get(key);
        }

        // An entry removed while inactive disappears silently, since observers were never told it
        // was added.
        if (path != null && path.active) {
            path.active = false;

            synchronized (observers) {
                for (int i = 0; i < observers.size(); i++) {
                    observers.get(i).onPathRemoved(path.state);
                }
            }
        }
    }

    /**
     * Decides whether a path of the given kind should be active now. A state that is unset yields
     * false, and a kind with no rule of its own yields true.
     */
    private boolean isPathActive(NotificationType kind) {
        boolean active = false;

        if (kind == NotificationType.EVENT) {
            if (availableState != null && availableState.getValue() != null) {
                active = ((Tagged<JsonBoolean>) availableState.getValue()).getValue().getValue();
            }
        } else if (kind == NotificationType.DATA_USAGE) {
            if (activeState != null && activeState.getValue() != null) {
                active = ((Tagged<JsonBoolean>) activeState.getValue()).getValue().getValue();
            }
        } else if (kind == NotificationType.AVAILABLE_HOTSPOT) {
            // True if any candidate network has a partner, after name resolution, that the map
            // flags true. Example: candidates A and B, A's partners resolve to "x", and the map
            // maps x to true, so the search stops at A with true.
            if (mapState != null && mapState.getValue() != null) {

                List<WifiNetwork> candidates =
                        ServiceContext.getInstance().getConnectionState().getProfiles();
                if (candidates != null && !candidates.isEmpty()) {
                    for(int i = 0; i < candidates.size(); i++) {
                        for(String partner : ServiceContext.getInstance().getNetworkState().resolveNames(candidates.get(i).partners)) {
                            // The stored map is cast to HashMap here, so setMapState needs a
                            // HashMap to avoid a ClassCastException.
                            Tagged<JsonBoolean> value =
                                    ((HashMap<String, Tagged<JsonBoolean>>) mapState.getValue()).get(partner);
                            // Partners missing from the map count as false, the same as ones
                            // mapped to false.
                            if (value != null && value.getValue().getValue()) {
                                active = true;
                                break;
                            }
                        }

                        // The inner break leaves only the partner loop, so this check ends the
                        // candidate loop too.
                        if (active) { break; }
                    }
                }
            }
        } else {
            // Any other path type is treated as active.
            active = true;
        }

        return active;
    }

    /**
     * Compares each entry's stored flag with isPathActive and notifies only on a change. Inactive
     * to active fires onPathAdded, active to inactive fires onPathRemoved, and an unchanged path
     * stays silent.
     */
    final void refreshPathStates() {
        for (Map.Entry<NotificationType, PathEntry> entry : pathStates.entrySet()) {
            PathEntry path = entry.getValue();

            //
            // Evaluate the state of the path and notify observers
            // of state changes as necessary.
            //
            boolean active = isPathActive(entry.getKey());

            if (!path.active && active) {
                path.active = true;

                synchronized (observers) {
                    for (int i = 0; i < observers.size(); i++) {
                        observers.get(i).onPathAdded(path.state);
                    }
                }
            }

            if (path.active && !active) {
                path.active = false;

                synchronized (observers) {
                    for (int i = 0; i < observers.size(); i++) {
                        observers.get(i).onPathRemoved(path.state);
                    }
                }
            }
        }
    }

    /**
     * Stored through AvailableStateUpdater, which re-runs refreshPathStates from its notification
     * hook.
     */
    public void setAvailableState(Tagged<JsonBoolean> availableState) {
        this.availableState.setValue(availableState);
    }

    public void setMapState(Map<String, Tagged<JsonBoolean>> mapState) {
        this.mapState.setValue(mapState);
    }

    /**
     * Reconciles the tracked set with the given map so that observers see a removal before any
     * re-add. Example: with EVENT on p1 and DATA_USAGE on p2 tracked, and EVENT p1 and DATA_USAGE
     * p3 given, DATA_USAGE is dropped, firing onPathRemoved(p2) if it was active. It is then
     * re-added with p3 as inactive, and the final refresh fires onPathAdded(p3) if that path is
     * active.
     */
    public void updatePaths(Map<NotificationType, Policy> paths) {
        //
        // If any current paths are not in |paths| (or they changed
        // state), we remove them.
        //
        List<NotificationType> remove = new ArrayList<NotificationType>();

        // Keys are collected first because removing from pathStates while iterating its entry set
        // would break the iteration.
        for (Map.Entry<NotificationType, PathEntry> entry : pathStates.entrySet()) {
            Policy found = paths.get(entry.getKey());

            // Policies are compared with equals, so an equal but distinct policy keeps the
            // existing entry and its active flag.
            if (found != null && found.equals(entry.getValue().state)) {
                continue;
            }

            remove.add(entry.getKey());
        }

        for (NotificationType id : remove) {
            // True here means the entry is dropped, with onPathRemoved reported if it was active.
            setPathActive(id, true);
        }

        //
        // Add anything new or changed.
        //
        for (Map.Entry<NotificationType, Policy> entry : paths.entrySet()) {
            // Only missing keys get a new inactive entry; entries that were kept are left as they
            // are.
            if (!pathStates.containsKey(entry.getKey())) {
                pathStates.put(entry.getKey(), new PathEntry(this, entry.getValue()));
            }
        }

        //
        // Re-evaluate the state of all paths.
        //
        refreshPathStates();
    }

    public void setActiveState(Tagged<JsonBoolean> activeState) {
        this.activeState.setValue(activeState);
    }

    /**
     * Attaches the name listener and the candidate-list listener; stop detaches them in reverse
     * order.
     */
    public void start() {
        ServiceHub.qualityManager.addListener(serviceListener);

        ServiceContext.getInstance().getConnectionState().addListener(pathListListener);
    }

    public void stop() {
        ServiceContext.getInstance().getConnectionState().removeListener(pathListListener);

        ServiceHub.qualityManager.removeListener(serviceListener);
    }

    public Tagged<JsonBoolean> getAvailableState() {
        return (Tagged<JsonBoolean>) this.availableState.getValue();
    }

    public Map<String, Tagged<JsonBoolean>> getMapState() {
        return (Map<String, Tagged<JsonBoolean>>) this.mapState.getValue();
    }
}
