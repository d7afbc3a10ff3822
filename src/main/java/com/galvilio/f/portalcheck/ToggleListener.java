/*
 * When the monitor goes inactive, the re-evaluation task runs at once on this thread. When it goes
 * active, dispatchIfScheduled is called on that task.
 */
package com.galvilio.f.portalcheck;

class ToggleListener extends ActiveListener
{
	final StateTracker owner;
	
	ToggleListener(StateTracker owner)
    {
	    this.owner=owner;
    }

	@Override
	public void onActiveChanged(boolean status)
    {
		if (status==false)
			owner.checkTask.run();
		else
			owner.checkTask.dispatchIfScheduled();
    }
}
