/*
 * Checks that the literal StringIds.about_label_build id names the about_label_build resource and
 * resolves to the same text as the generated R.string id, so the pinned value must track the
 * resource table.
 */
package com.galvilio.wam.resources2;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StringIdsTest
{
  @Test
  public void pinnedLiteralIdReadsResourceOfThatName()
  {
    Context context = RuntimeEnvironment.getApplication();
    assertEquals("about_label_build", context.getResources().getResourceEntryName(StringIds.about_label_build));
    assertEquals(context.getString(com.galvilio.wam.R.string.about_label_build), context.getString(StringIds.about_label_build));
  }
}
