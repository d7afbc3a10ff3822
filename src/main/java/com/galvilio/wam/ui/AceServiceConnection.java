package com.galvilio.wam.ui;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import com.galvilio.api.ApiClient;
import com.galvilio.i.logging.Logger;
import com.galvilio.wam.service.AceService;

/**
 * The {@link ServiceConnection} listener that executes all the Ace Service initialization code
 * once the service is started and the binding is successful.
 *
 */
class AceServiceConnection implements ServiceConnection {
  final AceUI ui;

  AceServiceConnection (AceUI ui) {
    this.ui = ui;
  }

  /**
   * Verifies that all the assumptions about the context in which this function will be invoked
   * are correct. This additionally initializes the service state listener.
   */
  private void verifyAndSetup () {
    // These asserts fire only when assertions are enabled; otherwise a null listener fails on the
    // next line.
    assert AceService.getInstance() != null;
    assert ApiClient.getInstance().getServiceListener() != null;

    // Setup the SDK location listener
    ApiClient.getInstance().getServiceListener().addListener(ui.locationListener);

    // If we are already connected we trigger the update
    if (ApiClient.getInstance().getServiceListener().isActive()) {
      ui.onTabsReady();
    }
  }

  @Override
  public void onServiceConnected (final ComponentName className, final IBinder service) {
    // While the service is not started, only the initial tabs are set up and setup is not marked
    // done.
    if (!AceService.getInstance().isStarted()) {
      ui.initTabs();
    }
    else {
      Logger.debug(ui.className, "Service connected");

      if (!ui.setupDone) {
        // This is the first 'real' service connection attempt.

        // Verify if all the components required for the app to function without crashing are present
        verifyAndSetup();
        // Set after the listener is added, so later connections skip verifyAndSetup until a
        // disconnect clears the flag.
        ui.setupDone = true;
      }

      try {
        ui.setupTabs();
        ui.loadContent();
      }
      catch (Exception e) {
        // Any failure while building tabs or loading content falls back to the initial tabs.
        Logger.debug(ui.className, "Failed to set up tabs or load content\n" + Log.getStackTraceString(e));
        ui.initTabs();
      }
    }
  }

  @Override
  public void onServiceDisconnected (ComponentName className) {
    Logger.debug(ui.className, "Service disconnected");

    // If we want to bind again - we can't assume that all the previous assertions are true,
    // and we have to verify them again
    ui.setupDone = false;
  }
}
