/*
 * Wraps the controller's stopScanning call in a Runnable so it can be handed to code that runs
 * Runnables.
 */
package com.galvilio.connectivity;

class StartupRunnable implements Runnable {
    final WifiController controller;

    StartupRunnable(WifiController controller) {
        this.controller = controller;
    }

    public void run() {
        controller.stopScanning();
    }
}
