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
	 * StateTracker.setActive calls this one, and setEnabled calls onActiveChanged. The names are
	 * crossed relative to the setters.
	 */
	public void onEnabledChanged(com.galvilio.policy.NetworkType2 network, boolean status)
	{
	}

	public void onAvailableChanged(boolean status)
	{
	}
	
	public void onActiveChanged(com.galvilio.policy.NetworkType2 network, boolean status)
	{
	}
	
	public void onBlockedChanged(com.galvilio.policy.NetworkType2 network, boolean status)
	{
	}
}
