/*
 * Checks that the application Robolectric builds from the manifest is TelkomWifi, and that its
 * onCreate filled BuildInfo from the build_data string resources and installed a logger. The
 * logger is checked through a debug line in Robolectric's captured log.
 */
package com.galvilio.build;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.util.Log;

import org.robolectric.RuntimeEnvironment;

import com.galvilio.wam.telkom.TelkomWifi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class BuildInfoTest
{
  @Test
  public void applicationFromManifestSetsBuildInfoAndLogger()
  {
    Application app = RuntimeEnvironment.getApplication();
    assertTrue(app instanceof TelkomWifi);

    // The test build is not a release build.
    assertFalse(BuildInfo.release);
    assertEquals(app.getString(com.galvilio.wam.R.string.build_data_build_revision), BuildInfo.revision);
    assertEquals(app.getString(com.galvilio.wam.R.string.build_data_build_time), BuildInfo.time);
    assertEquals(app.getString(com.galvilio.wam.R.string.build_data_build_host), BuildInfo.host);

    boolean logged = false;
    // Any debug-level entry that contains the creation message is enough, wherever it falls in the
    // captured log.
    for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
      logged |= item.type == Log.DEBUG && item.msg.contains("TelkomWifi application created");
    }
    assertTrue("the debug sink installed by onCreate logs", logged);
  }
}
