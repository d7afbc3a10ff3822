/*
 * Brings the fused location requests in line with what the controller wants. Each run, under the
 * controller's lock, either requests updates, shows a notice when location services are off, or
 * removes updates once the controller is stopped or wants neither mode. It is posted by the
 * controller's onHandlerTick whenever a wanted mode or the connection changes, and refresh also
 * runs it directly.
 */
package com.galvilio.wam.service;

import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.galvilio.api.ApiClient;
import com.galvilio.util.IntValue;
import com.galvilio.util.Tagged;
import com.galvilio.i.logging.Logger;

class LocationUpdateTask implements Runnable
{
    final LocationControllerImpl controller;

    /**
     * Both flags are reset to false whenever updates are removed, refused for lack of permission,
     * or location services are off.
     */
    boolean updatesRequestedFine;

    boolean updatesRequestedCoarse;

    public LocationUpdateTask(final LocationControllerImpl impl)
    {
        controller = impl;

        updatesRequestedFine = false;
        updatesRequestedCoarse = false;
    }

    @Override
    public void run()
    {
        synchronized (controller) {
            // Nothing can be requested before refresh has built the PendingIntent and onConnected
            // has marked the client connected; onConnected posts this task again once connected.
            if ((controller.pendingIntent == null) || !controller.connected) {
                return;
            }

            // locationWanted selects fine mode and updatesWanted coarse mode; when both are set,
            // the fine settings are used for the request below.
            if (controller.started && (controller.locationWanted || controller.updatesWanted)) {
                final boolean hasServices = LocationControllerImpl.broadcastListeners();

                // Location services are disabled: show a notice asking for them
                // to be enabled
                if (!hasServices && (ApiClient.getInstance().getServiceListener() != null)
                        && ApiClient.getInstance().getServiceListener().isActive()) {
                    // The notice is shown only while the API service listener is active; with the
                    // listener inactive, the run falls through and requests updates anyway.
                    Logger.debug(LocationControllerImpl.TAG, "Don't have location services enabled for location updates");

                    updatesRequestedFine = updatesRequestedCoarse = false;
                    AceService.getInstance().getUiManager().showLocationServicesNotice();
                }
                // Request fine or coarse location updates if they haven't
                // been requested yet
                else if ((controller.locationWanted && !updatesRequestedFine) || (controller.updatesWanted && !updatesRequestedCoarse)) {
                    // Example: if shortHandler holds 30, the fine request gets an interval of
                    // 30000 ms, and fastHandler sets the fastest interval the same way; each value
                    // is multiplied by 1000 to give milliseconds.
                    final LocationRequest request = LocationRequest.create();
                    if (controller.locationWanted) {
                        // Fine location: high accuracy priority
                        request.setPriority(100);
                        request.setInterval((long) (((IntValue) ((Tagged) controller.shortHandler.getValue()).getValue()).getValue() * 1000));
                        request.setFastestInterval((long) (((IntValue) ((Tagged) controller.fastHandler.getValue()).getValue()).getValue() * 1000));
                    }
                    else {
                        // Coarse location: balanced power priority
                        request.setPriority(102);
                        request.setInterval((long) (((IntValue) ((Tagged) controller.longHandler.getValue()).getValue()).getValue() * 1000));
                        request.setFastestInterval((long) (((IntValue) ((Tagged) controller.mediumHandler.getValue()).getValue()).getValue() * 1000));
                    }

                    PendingResult<Status> status;
                    try {
                        status = LocationServices.FusedLocationApi.requestLocationUpdates(controller.apiClient, request, controller.pendingIntent);
                    }
                    catch (final SecurityException e) {
                        // Without location permission the request throws; the flags are cleared,
                        // the permission notice may be shown, and the next posted run tries again.
                        Logger.debug(LocationControllerImpl.TAG, "Don't have permissions to request location updates: " + e.toString());

                        updatesRequestedFine = updatesRequestedCoarse = false;
                        controller.requestPermissionIfNeeded();
                        return;
                    }
                    // After a successful request any location notice is cancelled and
                    // LocationModeCallback receives the request's status.
                    AceService.getInstance().getUiManager().cancelLocationNotice();
                    status.setResultCallback(new LocationModeCallback(this));
                }
            }
            else {
                // Reached when the controller is stopped or wants neither mode; the updates tied
                // to the PendingIntent are removed.
                updatesRequestedFine = updatesRequestedCoarse = false;
                LocationServices.FusedLocationApi.removeLocationUpdates(controller.apiClient, controller.pendingIntent);
            }
        }
    }
}
