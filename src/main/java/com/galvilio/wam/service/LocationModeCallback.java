package com.galvilio.wam.service;

import com.google.android.gms.common.api.Status;

import com.galvilio.i.logging.Logger;

/**
 * Records on the owning task which of the two update flags applies, based on the status passed
 * back; the flags are never both true.
 */
class LocationModeCallback implements com.google.android.gms.common.api.ResultCallback<Status> {
    final LocationUpdateTask owner;

    LocationModeCallback(LocationUpdateTask owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(Status status) {
        // When status.isSuccess() holds, the controller's locationWanted picks fine or coarse; otherwise
        // both flags are cleared and the status code is logged.
        if (status.isSuccess()) {
            if (owner.controller.locationWanted) {
                owner.updatesRequestedFine = true;
                owner.updatesRequestedCoarse = false;
            } else {
                owner.updatesRequestedFine = false;
                owner.updatesRequestedCoarse = true;
            }
        } else {
            owner.updatesRequestedFine = false;
            owner.updatesRequestedCoarse = false;

            Logger.error(LocationControllerImpl.TAG, "Failed to set location mode. Error: " + status.getStatusCode());
        }
    }
}
