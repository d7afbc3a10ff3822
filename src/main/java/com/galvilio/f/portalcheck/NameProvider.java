/*
 * Keeps the current name, which starts as "default", in a NameUpdater that tells each NameListener
 * about new values.
 */
package com.galvilio.f.portalcheck;

/**
 * Stores the current name.
 * 
 */
public class NameProvider extends com.galvilio.util.ObserverList<NameListener>
{
	private com.galvilio.util.ObjectState nameSource=new NameUpdater(this, "default");

	public void setName(String value)
	{
		nameSource.setValue(value);
	}
	
	public String getName()
	{
		return (String)nameSource.getValue();
	}
}
