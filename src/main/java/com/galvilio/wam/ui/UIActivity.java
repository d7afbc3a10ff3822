package com.galvilio.wam.ui;

/**
 * Page URLs shared by the activity and its pages.
 */
public final class UIActivity {
  public static final String TAB_HOTSPOTS_NAME = "prav://hotspots";
}
