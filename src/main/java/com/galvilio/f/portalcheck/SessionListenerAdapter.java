/*
 * Session listener for an IntervalChecker: it runs a check on every update and every connection
 * change, and also forwards connection changes to onStatusChanged.
 */
package com.galvilio.f.portalcheck;

import com.galvilio.policy.NetworkType2;

class SessionListenerAdapter extends StateListener {
    final IntervalChecker checker;

    SessionListenerAdapter(IntervalChecker checker){
        this.checker = checker;
    }

    @Override
    public void onUpdated() {
        checker.check();
    }

    @Override
    public void onConnectedChanged(NetworkType2 id, boolean enabled) {
        // The check runs before onStatusChanged learns of the change.
        checker.check();
        checker.onStatusChanged(id, enabled);
    }
}
