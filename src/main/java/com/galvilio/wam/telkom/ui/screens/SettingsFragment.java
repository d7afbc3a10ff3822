/*
 * Extends the shared settings screen with a homepage link and hides seven of its items.
 * onCreateView wires the link once the base layout is inflated, and onReady hides the items before
 * the base onReady runs.
 */
package com.galvilio.wam.telkom.ui.screens;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.indonesiawifi.wifiid.androidcm.R;
import com.galvilio.wam.ui.BaseUIActivity;
import com.galvilio.wam.ui.widgets.SettingsItemLink;

public class SettingsFragment extends com.galvilio.wam.ui.fragments.SettingsFragment {
  protected SettingsItemLink homepageLink;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View root = super.onCreateView(inflater, container, savedInstanceState);

    // The view must be present in the layout that the base inflates, or the next line fails. The
    // cast also requires the host activity to be a BaseUIActivity.
    homepageLink = (SettingsItemLink) root.findViewById(R.id.settings_telkomHomepageLink);
    homepageLink.setLink(getResources().getString(R.string.settings_item_telkomHomepageLink), (BaseUIActivity) getActivity());

    return root;
  }

  @Override
  protected void onReady() {
    credentialsLink.setVisibility(View.GONE);
    usageLink.setVisibility(View.GONE);
    batteryOptimizationToggle.setVisibility(View.GONE);
    radioToggle.setVisibility(View.GONE);
    specialEventsToggle.setVisibility(View.GONE);
    aboutLink.setVisibility(View.GONE);
    moreLink.setVisibility(View.GONE);

    super.onReady();
  }
}
