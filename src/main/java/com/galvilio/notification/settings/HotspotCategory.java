/*
 * Immutable pair of a category name and its notify flag, as parsed and written by
 * AvailableHotspotsSetting.
 */
package com.galvilio.notification.settings;

public class HotspotCategory
{
  public final String category;
  public final boolean notify;

  public HotspotCategory(String category, boolean notify)
  {
    this.category = category;
    this.notify = notify;
  }
}
