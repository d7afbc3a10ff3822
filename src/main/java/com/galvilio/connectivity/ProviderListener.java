/*
 * Callbacks for provider state changes; every method is empty, so a subclass overrides only the
 * events it needs. Most carry no data and the listener must read the new state itself; only the
 * name, network list, enabled and roaming callbacks pass the new value.
 */
package com.galvilio.connectivity;

import com.galvilio.policy.UrlLink;
import java.util.List;

/**
 * Observer of ProviderManager with no-op defaults.
 */
public abstract class ProviderListener {

    public void onProviderNameChanged(String name) {
    }

    public void onNetworksChanged(List<UrlLink> networks) {
    }

    public void onEnabledChanged(boolean enabled) {
    }

    public void onDefaultProviderChanged() {
    }

    public void onServiceMapChanged() {
    }

    public void onWifiChanged() {
    }

    public void onMobileChanged() {
    }

    public void onRoamingStateChanged() {
    }

    public void onLteChanged() {
    }

    public void onRoamingChanged(boolean roaming) {
    }

    public void onSelectionChanged() {
    }

    public void onPartnersChanged() {
    }

    public void onModelsChanged() {
    }

    public void onPlansChanged() {
    }

    public void drawableChanged() {
    }
}
