/*
 * Log sink that forwards to android.util.Log after joining message and params with Logger.format;
 * quiet suppresses only debug output, never errors or warnings.
 */
package com.galvilio.i.logging;

import android.util.Log;

public class AndroidLogSink implements LogSink {

  private final boolean quiet;

  public AndroidLogSink(boolean quiet) {
    this.quiet = quiet;
  }

  @Override
  public void debug(String tag, String msg, String... params) {
    if (!quiet) {
      Log.d(tag, Logger.format(msg, params));
    }
  }

  @Override
  public void error(String tag, String msg, String... params) {
    Log.e(tag, Logger.format(msg, params));
  }

  @Override
  public void warn(String tag, String msg, String... params) {
    Log.w(tag, Logger.format(msg, params));
  }

}
