/*
 * Posts owner.reloadRunnable to the ServiceContext handler when a network of any type turns usable
 * and no load is requested yet.
 */
package com.galvilio.wam.ui.fragments;

import com.galvilio.policy.NetworkType2;
import com.galvilio.f.portalcheck.StateListener;
import com.galvilio.service.ServiceContext;

class LoadStateListener extends StateListener {
    final WebViewFragment owner;

    LoadStateListener(WebViewFragment parent) {
        owner = parent;
    }

    @Override
    public void onUsableChanged(NetworkType2 type, boolean active) {
        // Reload once when the network becomes usable.
        synchronized (owner) {
            // The flag is tested and set under the owner's lock, which StopLoadingTask also takes
            // to clear it.
            if (!owner.loadRequested && active) {
                owner.loadRequested = true;
                ServiceContext.getInstance().getHandler().post(owner.reloadRunnable);
            }
        }
    }
}
