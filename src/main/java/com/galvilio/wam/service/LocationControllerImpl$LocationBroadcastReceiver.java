/*
 * Receives the fused-location broadcasts sent through the controller's PendingIntent and posts the
 * newest fix to the ServiceHub handler, where LocationDeliveryTask passes it to the running
 * controller.
 */
package com.galvilio.wam.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.Location;

import com.google.android.gms.location.LocationResult;
import com.galvilio.service.ServiceHub;
import com.galvilio.i.logging.Logger;

public class LocationControllerImpl$LocationBroadcastReceiver extends BroadcastReceiver
{

    @Override
    public void onReceive(final Context context, final Intent intent)
    {
        if (LocationResult.hasResult(intent)) {
            Logger.debug(LocationControllerImpl.TAG, "Got Location intent with location result");

            final LocationResult result = LocationResult.extractResult(intent);

            // Only the last location of the result is passed on; any earlier ones in the same
            // result are dropped.
            final Location location = result.getLastLocation();

            ServiceHub.handler.post(new LocationDeliveryTask(this, location));
        }
        else {
            Logger.debug(LocationControllerImpl.TAG, "Got Location intent missing location result");
        }
    }
}
