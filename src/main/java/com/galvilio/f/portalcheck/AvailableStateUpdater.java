/*
 * Object state holding the tagged boolean that PathStateTracker reads for its EVENT path; a
 * notified PathStateListener receives the unwrapped boolean through onAvailableChanged, and then
 * the tracker re-evaluates all paths.
 */
package com.galvilio.f.portalcheck;

import com.galvilio.util.JsonBoolean;
import com.galvilio.util.ObjectState;
import com.galvilio.util.Tagged;

class AvailableStateUpdater extends ObjectState {
    final PathStateTracker owner;

    AvailableStateUpdater(PathStateTracker owner, Tagged<JsonBoolean> state) {
        super(owner, state);
        this.owner = owner;
    }

    @Override
    protected void onObserverNotified(Object observer, Object value) {
        PathStateListener listener = (PathStateListener) observer;

        listener.onAvailableChanged(((Tagged<JsonBoolean>) value).getValue().getValue());
        // This sits in the per-observer hook, so the re-evaluation runs for each observer the hook
        // is called with.
        owner.refreshPathStates();
    }
}
