/*
 * One tracked path: the policy it stands for and whether observers were last told that it is
 * active.
 */
package com.galvilio.f.portalcheck;

import com.galvilio.policy.Policy;

class PathEntry {
    final PathStateTracker owner;
    public final Policy state;
    public boolean active;

    public PathEntry(PathStateTracker owner, Policy state) {
        this.owner = owner;
        this.state = state;
        // Starts inactive, so the first refresh that finds the path active fires onPathAdded.
        this.active = false;
    }
}
