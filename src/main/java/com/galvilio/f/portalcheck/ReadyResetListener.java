/*
 * On a Wi-Fi connection change, this clears HotspotManager's connected hotspot and location flag
 * and logs the change under the manager's lock. Other network types are ignored.
 */
package com.galvilio.f.portalcheck;

class ReadyResetListener extends StateListener
{
	final HotspotManager owner;
	
	ReadyResetListener(HotspotManager owner)
	{
		this.owner=owner;
	}

	@Override
	public void onConnectedChanged(com.galvilio.policy.NetworkType2 value, boolean status)
    {
		//Only Wi-Fi changes reset the hotspot state
		if (value==com.galvilio.policy.NetworkType2.WIFI)
			synchronized(owner)
			{
				owner.connectedHotspot=null;
				owner.hasLocation=false;
				owner.logConnection();
			}
    }	
}
