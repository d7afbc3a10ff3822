/*
 * Reacts to connection changes reported through ConnectionStateListener2. When a connection comes
 * up while Wi-Fi is enabled, it keeps only the active network if it still equals the active
 * profile. Otherwise it removes every network and disconnects Wi-Fi.
 */
package com.galvilio.wam.service;

import com.galvilio.connectivity.DisableReason;
import com.galvilio.f.portalcheck.ConnectionStateListener2;

class ConnectivityListener
	extends
		ConnectionStateListener2
{
	final WifiService service;

	ConnectivityListener(final WifiService wifi)
	{
		service = wifi;
	}

	@Override
	public void onConnectionChanged(boolean connected)
	{
		if (connected && service.isEnabled())
		{
			// An exception from the profile lookup falls through to the remove-all path.
			try
			{
				if (service.activeNetwork != null &&
					service.activeNetwork.equals(service.getActiveProfile()))
				{
					service.networkManager.removeOtherNetworks(service.activeNetwork, DisableReason.SCREEN_TURN_ON_WORKAROUND);
					return;
				}
			}
			catch (Exception e)
			{
			}

			service.networkManager.removeAllNetworks(DisableReason.SCREEN_TURN_ON_WORKAROUND);
			service.wifiManager.disconnect();
		}
	}
}
