/*
 * ObjectState for StateTracker's Internet availability. Notified StateListeners get
 * owner.isAvailable(), which reads a null value as false.
 */
package com.galvilio.f.portalcheck;

class AvailabilitySource extends com.galvilio.util.ObjectState
{
	final StateTracker owner;

	AvailabilitySource(StateTracker owner, Boolean value)
    {
	    super(owner, value);
	    this.owner=owner;
    }

	@Override
	protected void onObserverNotified(Object listener, Object value)
    {
		((StateListener)listener).onAvailableChanged(owner.isAvailable());        
    }	
}
