/*
 * Candidate-network listener for PathStateTracker that re-evaluates paths when candidates are
 * added or removed.
 */
package com.galvilio.f.portalcheck;

import com.galvilio.policy.NotificationType;
import com.galvilio.policy.WifiNetwork;
import com.galvilio.connectivity.WifiListener;

import java.util.List;

class PathListAdapter extends WifiListener {
    final PathStateTracker owner;

    PathListAdapter(PathStateTracker owner) {
        this.owner = owner;
    }

    @Override
    public void onCandidates(List<WifiNetwork> added) {
        // Only the AVAILABLE_HOTSPOT decision reads the candidate list, so the refresh is skipped
        // when no such path is tracked.
        if (!owner.pathStates.containsKey(NotificationType.AVAILABLE_HOTSPOT)) { return; }

        owner.refreshPathStates();
    }

    @Override
    public void onCandidatesRemoved(List<WifiNetwork> removed) {
        if (!owner.pathStates.containsKey(NotificationType.AVAILABLE_HOTSPOT)) { return; }

        owner.refreshPathStates();
    }
}
