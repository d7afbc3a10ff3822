/*
 * A Runnable that reloads the owning map fragment's markers through loadMarkers.
 */
package com.galvilio.wam.ui;

class RefreshRunnable2 implements Runnable
{
    final AbstractMapFragment owner;

    RefreshRunnable2 (AbstractMapFragment frag)
    {
        owner = frag;
    }

    @Override
    public void run ()
    {
        owner.loadMarkers ();
    }
}
