/*
 * Service subclass that supplies a persistent subscriber id. Before the base service starts, it
 * also registers ad client details and the list of policy servers.
 */
package com.galvilio.wam.telkom;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;
import android.webkit.WebView;

import com.galvilio.actions.DefaultActions;
import com.galvilio.policy.AdProvider;
import com.galvilio.ace.settings.PolicyServers;
import com.galvilio.service.ServiceContext;
import com.galvilio.wam.service.AceService;
import com.galvilio.wam.ui.ads.AdClientInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class TelkomAceService extends AceService
{
  private static final String TAG = TelkomAceService.class.getName();

  /**
   * The id is read from settings under "subscriberId". On the first call a random UUID is
   * generated and saved, so later calls return that same value for as long as the setting is kept.
   */
  @Override
  protected String resolveSubscriberId ()
  {
    String subscriberId = ServiceContext.getInstance().getSettings().getString2("subscriberId", null);

    if (subscriberId == null)
    {
      subscriberId = UUID.randomUUID().toString();
      ServiceContext.getInstance().getSettings().putString("subscriberId", subscriberId);
    }

    return subscriberId;
  }

  @Override
  public void onCreate()
  {
    // Collects the app label, package name, web user agent and display metrics into the
    // AdClientInfo used for interstitials.
    Context context = getApplicationContext();
    ApplicationInfo appInfo = context.getApplicationInfo();
    PackageManager pm = context.getPackageManager();
    String appName = pm.getApplicationLabel(appInfo).toString();
    String requestOrigin = context.getPackageName();
    // A temporary WebView is created only to read its default user agent string.
    String userAgent = new WebView(context).getSettings().getUserAgentString();
    WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
    Display display = wm.getDefaultDisplay();
    DisplayMetrics metrics = new DisplayMetrics();
    display.getMetrics(metrics);

    AdClientInfo clientInfo =
            new AdClientInfo(appName, requestOrigin, userAgent, metrics);

    // Interstitials are registered for the VSERV provider with this client info.
    getEventTracker().registerInterstitial(AdProvider.VSERV, clientInfo);

    // Both endpoints go into one PolicyServers entry registered with DefaultActions.
    List<String> servers = new ArrayList<String>();
    servers.add("https://s1.policy.example/api/");
    servers.add("https://s2.policy.example/api/");
    DefaultActions.registerType(new PolicyServers(servers));

    // super.onCreate runs last, so the tracker registration and the policy servers are already in
    // place when the base service starts.
    super.onCreate();
  }
}
