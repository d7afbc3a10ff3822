/*
 * Keeps checking for a map fix. While the map is missing, my-location is off or no fix exists, it
 * reposts itself 2000 ms later as long as retryCount, kept by RetryTask, is below 10. Once a fix
 * exists it posts clearFlagTask.
 */
package com.galvilio.wam.ui;

import com.galvilio.service.ServiceContext;

/**
 * Waits for the map's location fix, retrying a limited number of times
*/
class LocationRetryTask
    extends RetryTask
{
    final AbstractMapFragment owner;

    LocationRetryTask (AbstractMapFragment a)
    {
        super (a);
        owner = a;
    }

    @Override
    public void onTick ()
    {
        if(owner.map == null || !owner.map.isMyLocationEnabled () ||
           owner.map.getMyLocation () == null)
        {
            if(retryCount < 10)
            {
                // owner.retryTask is this same object, so the task reschedules itself.
                owner.handler.postDelayed (owner.retryTask, 2000);
            }
        }
        else
        {
            ServiceContext.getInstance ().getHandler ().post (owner.clearFlagTask);
        }
    }
}
