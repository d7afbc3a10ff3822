/*
 * Base for a connectivity portal. Subclasses supply the counts, policy, bounds, availability and
 * mode. This class derives the network type from the mode and can post a StatusTask that reports
 * it to the store.
 */
package com.galvilio.connectivity;

import java.util.Collection;

/**
 * Base class for a connectivity portal.
 * 
 */
public abstract class PortalBase extends com.galvilio.util.ObserverList<PortalListener> implements WifiStatus
{
	private boolean active=false;
	
	public static com.galvilio.policy.MobileNetworkId parseCode(String code)
	{
		// Accepts only five or six characters. The first three parse as one number and the rest as
		// a second, and a length of six sets the third argument, so "310260" gives 310, 260 and
		// true. Any parse failure returns null.
		if (code==null || (code.length()!=5 && code.length()!=6))
			return null;
		int mcc, mnc;
		try
		{
			mcc=Integer.parseInt(code.substring(0, 3));
			mnc=Integer.parseInt(code.substring(3));
		}
		catch (Exception e)
		{
			return null;
		}
		return new com.galvilio.policy.MobileNetworkId(mcc, mnc, code.length()==6);
	}

	public void onItemsUpdated(Collection<com.galvilio.policy.ApnProfile> items)
	{
	}

	public void setActive(boolean value)
	{
		active=value;
	}
	
	@Override
	public com.galvilio.policy.NetworkType2 getState()
	{
		// Any mode other than LTE, including null, maps to FOUR_G.
		return getMode()==com.galvilio.policy.NetworkType.LTE ? com.galvilio.policy.NetworkType2.LTE : com.galvilio.policy.NetworkType2.FOUR_G;
	}
	
	public abstract int getMaxCount();
	public abstract int getCurrentCount();
	public abstract com.galvilio.policy.ServiceState2 getPolicy();
	public abstract com.galvilio.policy.MobileNetworkId getLowerBound();
	public abstract com.galvilio.policy.MobileNetworkId getUpperBound();
	public abstract Availability getAvailability();
	public abstract com.galvilio.policy.NetworkType getMode();
	public abstract boolean isConnected();
	public abstract boolean isBusy();

	public void scheduleRefresh()
	{
		com.galvilio.service.ServiceHub.handler.post(new StatusTask(this));
	}
}
