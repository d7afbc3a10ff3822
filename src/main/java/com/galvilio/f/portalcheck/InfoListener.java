package com.galvilio.f.portalcheck;

/**
 * Listener for hotspot data changes.
 * 
 */
public class InfoListener
{
	public void onDataChanged(com.galvilio.policy.Venue hotspot)
	{
	}
	
	/**
	 * InfoUpdateTask passes the domestic and the international hotspot counts.
	 */
	public void onCountsChanged(int domestic, int international)
	{
	}
}
