/*
 * Posted on network-list changes; when run on the handler, it reloads the activity's content.
 */
package com.galvilio.wam.ui;

class RefreshRunnable implements Runnable
{
    final BaseUIListener parent;

    RefreshRunnable (BaseUIListener parent)
    {
        this.parent = parent;
    }

    public void run ()
    {
        parent.activity.loadContent();
    }
}
