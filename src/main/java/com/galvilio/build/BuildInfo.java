package com.galvilio.build;

import android.content.Context;

/** The build's data, read from the resources once when the application starts. */
public final class BuildInfo
{
  static boolean release;
  static String revision;
  static String time;
  static String host;

  private BuildInfo()
  {
  }

  public static void setBuildInfo(Context context, boolean release, String revision, String time, String host)
  {
    BuildInfo.release = release;
    BuildInfo.revision = revision;
    BuildInfo.time = time;
    BuildInfo.host = host;
  }
}
