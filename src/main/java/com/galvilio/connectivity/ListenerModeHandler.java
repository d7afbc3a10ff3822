/*
 * Turns the requested ListenMode held in its Tagged value into provider reference counts on
 * LocationManager2: leaving a mode releases it and entering one requests it.
 */
package com.galvilio.connectivity;

import com.galvilio.util.ObjectState;
import com.galvilio.util.Tagged;

class ListenerModeHandler extends ObjectState {
    final LocationManager2 owner;
    /**
     * Tracks what this handler currently holds from the owner, starting at NONE with nothing
     * requested.
     */
    private ListenMode mode = ListenMode.NONE;

    ListenerModeHandler(LocationManager2 owner, Tagged listener) {
        super(owner, listener);
        this.owner = owner;
    }

    private void updateMode() {
        // Releasing the old mode before requesting the new one pairs each request with one
        // release; a switch from COARSE to FINE calls releaseCoarse then requestFine, and NONE
        // requests nothing.
        if (mode != ((Tagged<ListenMode>) getValue()).getValue()) {
            if (mode == ListenMode.COARSE) {
                owner.releaseCoarse();
            } else if (mode == ListenMode.FINE) {
                owner.releaseFine();
            }

            mode = ((Tagged<ListenMode>) getValue()).getValue();

            if (mode == ListenMode.COARSE) {
                owner.requestCoarse();
            } else if (mode == ListenMode.FINE) {
                owner.requestFine();
            }
        }
    }

    @Override
    protected void onValueSet() {
        updateMode();
    }

    /**
     * Observers are told onStarted; the value itself is not passed on.
     */
    @Override
    protected void onObserverNotified(Object observer, Object value) {
        ((LocationListener) observer).onStarted();
    }
}
