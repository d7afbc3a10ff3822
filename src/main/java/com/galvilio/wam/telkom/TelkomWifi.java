/*
 * Application entry point that records build data from resources and sets up Android logging when
 * the process starts.
 */
package com.galvilio.wam.telkom;

import android.app.Application;

import com.indonesiawifi.wifiid.androidcm.R;
import com.galvilio.build.BuildInfo;
import com.galvilio.i.logging.AndroidLogSink;
import com.galvilio.i.logging.Logger;

public class TelkomWifi extends Application
{
  @Override
  public void onCreate()
  {
    // Release flag, revision, build time and host all come from generated resources and are
    // recorded before super.onCreate runs.
    BuildInfo.setBuildInfo(this,
              getResources().getBoolean(R.bool.build_data_is_release),
              getResources().getString(R.string.build_data_build_revision),
              getResources().getString(R.string.build_data_build_time),
              getResources().getString(R.string.build_data_build_host));

    super.onCreate();

    // The logger is initialised before the first log call below, and the release flag is handed to
    // the Android log sink.
    Logger.init(new AndroidLogSink(getResources().getBoolean(
        R.bool.build_data_is_release)));

    Logger.debug(this.getClass().getName(),"TelkomWifi application created");
  }


}
