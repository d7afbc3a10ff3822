/*
 * BooleanState for ConnectivityMonitor's active gate. It forwards each enabled change, with its
 * new status, to ActiveListener.onActiveChanged.
 */
package com.galvilio.f.portalcheck;

class GateNotifier extends com.galvilio.util.BooleanState
{
	final ConnectivityMonitor owner;
	
	GateNotifier(ConnectivityMonitor owner, boolean defaultState)
    {
	    super(owner, defaultState);
	    this.owner=owner;
    }

	@Override
	public void onEnabledChanged(Object listener, boolean status)
    {
		((ActiveListener)listener).onActiveChanged(status);
    }
}
