/*
 * Retries the Google Play Services connection for the location controller; onConnectionFailed
 * queues it with a one-second delay.
 */
package com.galvilio.wam.service;

import com.galvilio.i.logging.Logger;

class GmsRetryTask implements Runnable
{
    final LocationControllerImpl controller;

    GmsRetryTask(final LocationControllerImpl impl)
    {
        this.controller = impl;
    }

    @Override
    public void run()
    {
        // Holds the controller's lock, the same one its connection callbacks use when changing
        // started, connected and retryCount.
        synchronized (this.controller) {
            if (!this.controller.started) {
                return;
            }

            // retryCount rises once per failed connection and resets on success, so no retry
            // follows the 31st failure in a row.
            if (this.controller.retryCount > 30) {
                // Give up after too many failed connection attempts
                Logger.error(LocationControllerImpl.TAG, "Cannot connect to GMS, aborting");
                return;
            }

            // A connected client is marked unconnected and disconnected before the new connect
            // call.
            if (this.controller.connected) {
                this.controller.connected = false;
                this.controller.apiClient.disconnect();
            }

            this.controller.apiClient.connect();
        }
    }

}
