/*
 * Hides the battery and hotspot-count blocks and shows the nearby block, then runs the base
 * onReady.
 */
package com.galvilio.wam.telkom.ui.screens;

import android.view.View;

public class HomeFragment extends com.galvilio.wam.ui.fragments.HomeFragment {
  @Override
  protected void onReady() {
    batteryBlock.setVisibility(View.GONE);
    nearbyBlock.setVisibility(View.VISIBLE);
    hotspotsCountBlock.setVisibility(View.GONE);

    super.onReady();
  }
}
