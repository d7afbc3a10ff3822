/*
 * Observable SSID value of the Wi-Fi service; each observer notification is delivered as
 * WifiListener.onSsid, so every observer must be a WifiListener.
 */
package com.galvilio.wam.service;

import com.galvilio.connectivity.WifiListener;
import com.galvilio.util.ObjectState;

class SsidProperty
	extends
		ObjectState
{
	final WifiService service;

	SsidProperty(final WifiService wifi, final String state)
	{
		super(wifi, state);
		this.service = wifi;
	}

	@Override
	protected void onObserverNotified(Object observer, Object object)
	{
		((WifiListener) observer).onSsid((String) object);
	}
}
