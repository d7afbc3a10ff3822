/*
 * Runnable posted by HotspotSelectionListener that sets the chosen category id as the selected
 * network's display name once the handler runs it.
 */
package com.galvilio.wam.ui.fragments;

class HotspotSelectionApplier implements Runnable
{
    HotspotSelectionApplier(final HotspotSelectionListener parent, final String networkId)
    {
        this.parent = parent;
        this.networkId = networkId;
    }

    @Override
    public void run()
    {
        this.parent.selectedNetwork.setDisplayName(this.networkId);
    }

    final HotspotSelectionListener parent;
    final String networkId;
}
