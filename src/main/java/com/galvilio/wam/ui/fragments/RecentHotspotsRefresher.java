/*
 * Runnable that rebuilds the recent-hotspots list. The fragment holds one instance, so onPause()
 * can cancel it on the handler.
 */
package com.galvilio.wam.ui.fragments;

class RecentHotspotsRefresher implements Runnable
{
    RecentHotspotsRefresher(final RecentHotspotsFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void run()
    {
        fragment.populateHotspots();
    }

    final RecentHotspotsFragment fragment;
}
