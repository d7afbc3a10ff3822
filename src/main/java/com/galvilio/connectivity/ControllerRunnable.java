/*
 * Wraps a call to the controller's startScanning in a Runnable so it can be handed to code that
 * runs Runnables.
 */
package com.galvilio.connectivity;

class ControllerRunnable implements Runnable {
    final WifiController controller;

    ControllerRunnable(WifiController controller) {
        this.controller = controller;
    }

    public void run() {
        controller.startScanning();
    }
}
