/*
 * Turns portal check state events into the owning rule's result. Only WiFi events count, and the
 * result is true when the reported CheckResult is the same reference as the rule's configured
 * state.
 */
package com.galvilio.conditions;

import com.galvilio.policy.NetworkType2;
import com.galvilio.f.portalcheck.CheckResult;
import com.galvilio.f.portalcheck.StateListener;

class PortalStateListener extends StateListener 
{
	final PortalStateRule owner;
	
	PortalStateListener(PortalStateRule owner)
	{
		super();
		this.owner = owner;
	}
	
	@Override
	public void onStateChanged(NetworkType2 networkType, CheckResult state) 
	{
		/* This state applies for WiFi only */
		if(networkType == NetworkType2.WIFI)
			owner.setResult(state == owner.state);
	}
	
}
