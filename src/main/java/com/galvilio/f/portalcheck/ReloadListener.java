/*
 * Requests a new hotspot scan from HotspotManager whenever the provider selection changes.
 */
package com.galvilio.f.portalcheck;

class ReloadListener extends com.galvilio.connectivity.ProviderListener
{
	final HotspotManager owner;
	
	ReloadListener(HotspotManager owner)
	{
		this.owner=owner;
	}
	
	@Override
	public void onSelectionChanged()
	{
		owner.scheduleScan();
	}
}
