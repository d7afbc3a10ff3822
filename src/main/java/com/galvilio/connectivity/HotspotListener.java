package com.galvilio.connectivity;

/**
 * Observer of PortalManager with no-op defaults.
 */
public abstract class HotspotListener {

    public void onStateChanged() {
    }

    public void onValueChanged(int value) {
    }

    public void onFlagChanged(boolean flag) {
    }

    public void onReset() {
    }
}
