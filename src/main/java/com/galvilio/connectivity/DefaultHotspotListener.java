/*
 * Calls the PortalManager's applyServices on every flag change. On a value change it does so only
 * when the state source exists and holds false.
 */
package com.galvilio.connectivity;

import com.galvilio.util.JsonBoolean;

class DefaultHotspotListener extends HotspotListener {
    final PortalManager manager;

    DefaultHotspotListener(PortalManager manager) {
        this.manager = manager;
    }

    public void onValueChanged(int value) {
        if (manager.getStateSource() != null && !((JsonBoolean)(manager.getStateSource().getValue())).getValue()) {
            manager.applyServices();
        }
    }

    public void onFlagChanged(boolean flag) {
        manager.applyServices();
    }
}
