/*
 * Name listener for PathStateTracker. On a name change it marks every active path inactive,
 * reporting onPathRemoved for each, then re-evaluates, so paths that still qualify are reported
 * again through onPathAdded.
 */
package com.galvilio.f.portalcheck;

class ServiceStateListener extends NameListener {
    final PathStateTracker owner;

    ServiceStateListener(PathStateTracker owner) {
        this.owner = owner;
    }

    @Override
    public void onNameChanged(String name) {
        // Passing false keeps each entry in the map, so iterating the values here is not
        // disturbed.
        for (PathEntry path : owner.pathStates.values()) {
            if (path.active) {
                owner.setPathActive(path.state.level, false);
            }
        }

        //
        // Re-evaluate the state of everything...
        //
        owner.refreshPathStates();
    }
}
