/*
 * Routes path events to a NotificationHelper: an added policy shows a system alert, a toast, or
 * both, depending on its zones. A removed policy always has its alert dismissed, whatever its
 * zones.
 */
package com.galvilio.wam.service;

import com.galvilio.f.portalcheck.PathStateListener;
import com.galvilio.policy.NotificationType2;
import com.galvilio.policy.Policy;

class AceServiceListener extends PathStateListener {
    final NotificationHelper owner;

    AceServiceListener(NotificationHelper o) {
        owner = o;
    }

    @Override
    public void onPathAdded(Policy p) {
        if (p.zones.contains(NotificationType2.SYSTEM))
            owner.showAlert(p);

        if (p.zones.contains(NotificationType2.TOAST))
            owner.showToast(p);
    }

    @Override
    public void onPathRemoved(Policy p) {
        owner.dismissAlert(p);
    }
}
