/*
 * Carries one fix from the location broadcast receiver to the ServiceHub handler and gives it to
 * the service's location controller, whose isBetterLocation decides whether it replaces the
 * current fix.
 */
package com.galvilio.wam.service;

import android.location.Location;

class LocationDeliveryTask implements Runnable
{
    final LocationControllerImpl$LocationBroadcastReceiver receiver;

    final Location location;

    LocationDeliveryTask(final LocationControllerImpl$LocationBroadcastReceiver receiverRef, final Location locationRef)
    {
        receiver = receiverRef;
        location = locationRef;
    }

    @Override
    public void run()
    {
        AceService.getInstance().getLocationController().handleLocation(location);
    }

}
