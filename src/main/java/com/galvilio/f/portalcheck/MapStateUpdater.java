/*
 * Object state holding PathStateTracker's partner-name map for the AVAILABLE_HOTSPOT path; a
 * notified listener is told onCleared, and then the tracker re-evaluates all paths.
 */
package com.galvilio.f.portalcheck;

import com.galvilio.util.JsonBoolean;
import com.galvilio.util.ObjectState;
import com.galvilio.util.Tagged;

import java.util.HashMap;

class MapStateUpdater extends ObjectState {
    final PathStateTracker owner;

    MapStateUpdater(PathStateTracker owner, HashMap<String, Tagged<JsonBoolean>> state) {
        super(owner, state);
        this.owner = owner;
    }

    @Override
    protected void onObserverNotified(Object observer, Object value) {
        PathStateListener listener = (PathStateListener) observer;

        // The new map itself is not handed on; listeners learn the outcome through the onPathAdded
        // or onPathRemoved calls that the refresh makes.
        listener.onCleared();
        owner.refreshPathStates();
    }
}
