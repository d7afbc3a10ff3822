/*
 * Ends a pending my-location request: if the flag is set, it calls onLocationToggled(false) on the
 * action listener, then always clears the flag.
 */
package com.galvilio.wam.ui;

class ClearFlagRunnable implements Runnable
{
    final AbstractMapFragment owner;

    ClearFlagRunnable (AbstractMapFragment frag)
    {
        owner = frag;
    }

    @Override
    public void run ()
    {
        if(owner.myLocationRequested)
            owner.mapActionListener.onLocationToggled (false);
        owner.myLocationRequested = false;
    }
}
