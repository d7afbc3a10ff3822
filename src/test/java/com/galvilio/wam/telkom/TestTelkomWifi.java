package com.galvilio.wam.telkom;

import com.galvilio.i.logging.Logger;

/**
 * The application the manifest names, started as in a new process for each test: Robolectric keeps
 * static state from one test to the next, where a device would start a new process.
 */
public class TestTelkomWifi extends TelkomWifi
{
  @Override
  public void onCreate()
  {
    Logger.reset();
    super.onCreate();
  }
}
