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
	 * InfoUpdateTask passes connect attempts as upper and the disconnect count as lower.
	 */
	public void onRangeChanged(int upper, int lower)
	{
	}
}
