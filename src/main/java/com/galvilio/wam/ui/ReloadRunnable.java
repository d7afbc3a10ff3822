/*
 * Posted on enabled-state changes; like RefreshRunnable, it calls the activity's loadContent.
 */
package com.galvilio.wam.ui;

class ReloadRunnable implements Runnable
{
    final BaseUIListener parent;

    ReloadRunnable (BaseUIListener parent)
    {
        this.parent = parent;
    }

    @Override
    public void run ()
    {
        parent.activity.loadContent();
    }
}
