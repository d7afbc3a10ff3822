/*
 * Observable BSSID value of the Wi-Fi service; each observer notification is delivered as
 * WifiListener.onBssid, so every observer must be a WifiListener.
 */
package com.galvilio.wam.service;

import com.galvilio.connectivity.WifiListener;
import com.galvilio.util.ObjectState;

class BssidProperty
	extends
		ObjectState
{
	final WifiService service;

	BssidProperty(final WifiService wifi, final String state)
	{
		super(wifi, state);
		this.service = wifi;
	}

	@Override
	protected void onObserverNotified(Object observer, Object object)
	{
		((WifiListener) observer).onBssid((String) object);
	}
}
