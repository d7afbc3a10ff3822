package com.galvilio.f.portalcheck;

/**
 * Listener for a connectivity manager.
 * 
 */
public abstract class ActiveListener
{
	/**
	 * Empty by default. The value is the new gate state of the monitor.
	 */
	public void onActiveChanged(boolean value)
	{
	}
}
