/*
 * Reacts to mobile connection changes for ConnectivityMonitor. Connecting closes the gate and
 * dispatches any scheduled retry. Disconnecting schedules the retry after the timeout, converted
 * from seconds to milliseconds.
 */
package com.galvilio.f.portalcheck;

class ConnectionStateListener extends ConnectionStateListener2
{
	final ConnectivityMonitor owner;
	
	ConnectionStateListener(ConnectivityMonitor owner)
    {
	    this.owner=owner;
    }

	@Override
	public void onConnectionChanged(boolean value)
	{
		if (value)
		{
			owner.gate.setEnabled(false);
			owner.retryTask.dispatchIfScheduled();
		}
		else if (owner.timeoutSource!=null)
			owner.retryTask.scheduleAfter(((com.galvilio.util.IntValue)owner.timeoutSource.getValue()).getValue()*1000, true);
	}	
}
