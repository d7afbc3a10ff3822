/*
 * Callback base for portal changes. Every method is empty, so subclasses override only the events
 * they need.
 */
package com.galvilio.connectivity;

/**
 * Listener for a connectivity portal.
 * 
 */
public abstract class PortalListener
{
	public void onPolicyChanged(com.galvilio.policy.ServiceState2 policy)
	{
	}
	
	public void onAvailabilityChanged(Availability availability)
	{
	}
	
	public void onNameChanged(String name)
	{
	}
	
	public void onConnectedChanged(boolean connected)
	{
	}
}
