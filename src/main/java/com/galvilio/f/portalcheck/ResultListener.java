/*
 * On a new location result, this stops scanning. If a Wi-Fi profile is active, it passes the
 * location, accuracy and profile to selectHotspot.
 */
package com.galvilio.f.portalcheck;

class ResultListener extends com.galvilio.connectivity.LocationListener
{
	final HotspotManager owner;
	
	ResultListener(HotspotManager owner)
	{
		this.owner=owner;
	}

	@Override
	public void onLocationChanged(com.galvilio.policy.GeoLocation location, int accuracy)
    {
		owner.stopScanning();
		com.galvilio.policy.WifiNetwork wifiNetwork=com.galvilio.service.ServiceContext.getInstance().getConnectionState().getActiveProfile();
		if (wifiNetwork!=null)
			owner.selectHotspot(location, accuracy, wifiNetwork);
    }	
}
