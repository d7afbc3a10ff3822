/*
 * Sets up this drawer activity's pages. It records itself as the class that AceUI.getActivityClass
 * returns, maps page URLs to fragments with optional titles and tab icons, and starts
 * TelkomAceService on each start. StartupIntentReceiver sets the activity class again when a
 * broadcast arrives, without needing an activity instance.
 */
package com.galvilio.wam.telkom.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.indonesiawifi.wifiid.androidcm.R;
import com.galvilio.wam.telkom.TelkomAceService;
import com.galvilio.wam.telkom.ui.screens.HomeFragment;
import com.galvilio.wam.telkom.ui.screens.HotspotsMapFragment;
import com.galvilio.wam.telkom.ui.screens.SettingsFragment;
import com.galvilio.wam.ui.AceUI;
import com.galvilio.wam.ui.NavDrawerActivity;
import com.galvilio.wam.ui.PageInfo;
import com.galvilio.wam.ui.fragments.AboutFragment;
import com.galvilio.wam.ui.fragments.CredentialsFragment;
import com.galvilio.wam.ui.fragments.HotspotsListFragment;
import com.galvilio.wam.ui.fragments.OperatorLinksFragment;
import com.galvilio.wam.ui.fragments.RecentHotspotsFragment;
import com.galvilio.wam.ui.fragments.WebViewFragment;

public class TelkomWifiUI extends NavDrawerActivity {
  public TelkomWifiUI() {
    // Each construction overwrites the static AceUI.activityClass, so getActivityClass reports
    // this class until the process ends or another AceUI subclass is built.
    AceUI.activityClass = TelkomWifiUI.class;
  }

  @Override
  protected void registerTabs() {
    // Keys are matched against AppUtils.getUrlPrefix of a URL, both when restoreTab adds pages and
    // when BaseUIActivity.showTabs builds nav buttons, so a key serves only URLs whose prefix
    // equals it.
    tabs.put("prav://home", new PageInfo(HomeFragment.class, R.drawable.tab_icon_home, R
                                         .drawable.tab_icon_home_selected));
    tabs.put("prav://hotspots", new PageInfo(HotspotsMapFragment.class, R.string
                                             .fragment_name_hotspots, R.drawable.tab_icon_map, R
                                             .drawable.tab_icon_map_selected));
    tabs.put("prav://hotspots/map", new PageInfo(HotspotsMapFragment.class, R.string
                                                 .fragment_name_hotspots));
    tabs.put("prav://hotspots/list", new PageInfo(HotspotsListFragment.class, R.string
                                                  .fragment_name_hotspots));
    tabs.put("prav://hotspotsRecentlyUsed", new PageInfo(RecentHotspotsFragment.class, R.string
                                                         .fragment_name_recentHotspots));
    tabs.put("prav://settings", new PageInfo(SettingsFragment.class, R.string
                                             .fragment_name_settings, R.drawable.tab_icon_settings, R
                                             .drawable.tab_icon_settings_selected));
    tabs.put("http", new PageInfo(WebViewFragment.class));
    tabs.put("prav://portal", new PageInfo(WebViewFragment.class));
    tabs.put("prav://operatorLinks", new PageInfo(OperatorLinksFragment.class, R.string
                                                  .fragment_name_operatorLinks, R.drawable.tab_icon_more, R
                                                  .drawable.tab_icon_more_selected));
    tabs.put("prav://about", new PageInfo(AboutFragment.class, R.string.fragment_name_about));

    tabs.put("prav://networkCredentials", new PageInfo(CredentialsFragment.class, R.string
                                                       .fragment_name_networkCredentials, R.drawable
                                                       .tab_icon_credentials, R.drawable
                                                       .tab_icon_credentials_selected));
  }

  @Override
  public void onStart() {
    // This replaces AceUI.onStart. startAceService calls FragmentActivity.onStart itself, then
    // starts and binds TelkomAceService and registers the foreground receiver, so no super.onStart
    // call is needed here.
    startAceService(TelkomAceService.class);
  }

  /**
   * Receiver to re-register the Telkom activity with the AceUI class
   */
  public static class StartupIntentReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
      // The static field lives per process and starts out null, so setting it here lets
      // getActivityClass answer even before any activity has been constructed.
      TelkomWifiUI.activityClass = TelkomWifiUI.class;
    }
  }
}
