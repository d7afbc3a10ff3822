package com.galvilio.f.portalcheck;

class NameChangeListener extends com.galvilio.connectivity.WifiListener
{
	final HotspotManager owner;
	
	NameChangeListener(HotspotManager owner)
	{
		this.owner=owner;
	}
	
	@Override
	public void onSsid(String value)
	{
		// An empty value is ignored.
		if (value.length()>0)
		{
			owner.lastScanTime=System.currentTimeMillis();
			com.galvilio.connectivity.LocationManager2 locationManager=com.galvilio.service.ServiceContext.getInstance().getInterfaceBinder();
			
			// Rescans when there is no fix, when accuracy or duration is negative, or when more
			// than 120000 ms (two minutes) have passed since the last scan.
			if (locationManager.getLastLocation()==null
			        || locationManager.getAccuracy()<0
			        || locationManager.getDuration()<0 || (owner.lastScanTime-locationManager.getDuration())>120000)
			{
				synchronized(owner)
				{
					//If there is no location information, or it is from more than two minutes ago,
					//it is best to reset it to avoid mistakes later. 
					owner.connectedHotspot=null;
					owner.hasLocation=false;
					owner.logConnection();
				}
				// The scan starts after the lock is released.
				owner.startScanning();
			}
			else
			{
				com.galvilio.policy.WifiNetwork wifiNetwork=com.galvilio.service.ServiceContext.getInstance().getConnectionState().getActiveProfile();
				// Without a current Wi-Fi network, no hotspot is selected.
				if (wifiNetwork!=null)
					owner.selectHotspot(locationManager.getLastLocation(), locationManager.getAccuracy(), wifiNetwork);
			}
		}
    }
}
