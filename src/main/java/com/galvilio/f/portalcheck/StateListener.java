package com.galvilio.f.portalcheck;

/**
 * Listener for StateTracker changes.
 * 
 */
public abstract class StateListener
{
	public void onUpdated()
	{
	}
	
	public void onStateChanged(com.galvilio.policy.NetworkType2 network, CheckResult state)
	{
	}
	
	/**
	 * StateTracker.setConnected calls this one, setUsable calls onUsableChanged and setEnabled calls
	 * onEnabledChanged.
	 */
	public void onConnectedChanged(com.galvilio.policy.NetworkType2 network, boolean status)
	{
	}

	public void onAvailableChanged(boolean status)
	{
	}
	
	public void onUsableChanged(com.galvilio.policy.NetworkType2 network, boolean status)
	{
	}
	
	public void onEnabledChanged(com.galvilio.policy.NetworkType2 network, boolean status)
	{
	}
}
