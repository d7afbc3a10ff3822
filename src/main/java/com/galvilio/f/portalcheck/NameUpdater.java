/*
 * ObjectState for NameProvider's name. Each notified NameListener gets the value, cast to String,
 * through onNameChanged.
 */
package com.galvilio.f.portalcheck;

class NameUpdater extends com.galvilio.util.ObjectState
{
	final NameProvider owner;

	NameUpdater(NameProvider owner, String value)
    {
	    super(owner, value);
	    this.owner=owner;
    }

	@Override
	public void onObserverNotified(Object observer, Object value)
    {
		((NameListener)observer).onNameChanged((String)value);
    }
}
