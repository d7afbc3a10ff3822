/*
 * Supplies MapBaseFragment with a fixed latitude and longitude through its two overridden getters.
 */
package com.galvilio.wam.telkom.ui.screens;

import com.galvilio.wam.ui.fragments.MapBaseFragment;

public class HotspotsMapFragment extends MapBaseFragment {
  @Override
  protected double getLatitude() {
    return -6.2297465d;
  }

  @Override
  protected double getLongitude() {
    return 106.829518;
  }
}
