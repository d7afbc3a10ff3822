package com.galvilio.f.portalcheck;

/**
 * Listener for name changes.
 * 
 */
public abstract class NameListener
{
	/**
	 * Empty by default, so subclasses override only this callback.
	 */
	public void onNameChanged(String value)
	{
	}
}
