package com.galvilio.wam.ui;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.galvilio.api.ApiClient;
import com.galvilio.diagnostics.EventLog;
import com.galvilio.service.ServiceContext;
import com.galvilio.service.ServiceEvents;
import com.galvilio.service.ServiceHub;
import com.galvilio.util.JsonBoolean;
import com.galvilio.util.TimeUtils;
import com.galvilio.wam.AppUtils;
import com.galvilio.wam.resources.IdResources;
import com.galvilio.wam.resources.LayoutResources;
import com.galvilio.wam.resources.MenuResources;
import com.galvilio.wam.resources.StringResources;
import com.galvilio.wam.service.AceService;
import com.galvilio.wam.service.InterstitialManager;
import com.galvilio.wam.service.LocationControllerImpl;
import com.galvilio.wam.ui.fragments.DiagnosticsFragment;
import com.galvilio.wam.ui.fragments.SplashScreenFragment;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Base activity of the Ace UI: binds the Ace service, manages the registered pages and the
 * options menu.
 * <p>
 * To use it, create a class that extends this class and implement all required functions.
 */
public abstract class AceUI extends FragmentActivity implements android.support.v4.app.ActivityCompat.OnRequestPermissionsResultCallback {
  /**
   * Static and shared across the process: it holds the class set by the most recently constructed
   * subclass, and is null until one sets it.
   */
  public static Class<? extends AceUI> activityClass = null;

  final String className = this.getClass().getName();

  protected Map<String, PageInfo> tabs = new HashMap<>();
  protected PageNavigator tabManager;

  private CameraPosition mapPosition;
  private NavigationListener tabChangeListener;

  /**
   * URL requested while the service was not running. restoreTab() opens it and clears it.
   */
  private String pendingTab = null;
  @SuppressWarnings ("FieldCanBeLocal")
  private boolean handlingNewIntent = false;

  boolean foreground = false;
  /**
   * Set once the first started-service connection has registered the UI listener.
   */
  boolean setupDone = false;
  private boolean bound = false;
  /**
   * Cleared by the first initTabs() call, so the splash and diagnostics pages are added only once
   * per instance.
   */
  private boolean firstStart = true;

  protected final ServiceEvents locationListener = new AceServiceCallbacks(this);

  protected final ServiceConnection serviceConnection = new AceServiceConnection(this);

  /**
   * Get the activity class for the last constructed AceUI
   *
   * @return activity class
   */
  public static Class<? extends AceUI> getActivityClass() {
    return activityClass;
  }

  /**
   * Ask for location services or the location permission while the service runs
   */
  private void updateLocation() {
    // Does nothing unless the activity is in the foreground and the service instance exists and is
    // started.
    if (isServiceRunning() && AceService.getInstance() != null && AceService.getInstance()
      .isStarted()) {
      LocationControllerImpl controller = AceService.getInstance().getLocationController();

      if (controller != null) {
        if (!LocationControllerImpl.broadcastListeners()) {
          controller.showLocationServicesDialog(this);
        }
        else {
          // Request code 1 is matched in onRequestPermissionsResult() to route the answer back to
          // the controller.
          controller.requestLocationPermission(this, 1);
        }
      }
    }
  }

  /**
   * Set the map position
   *
   * @param position new map location
   */
  public void setMapPosition(CameraPosition position) {
    this.mapPosition = position;
  }

  /**
   * Set a tab change listener
   *
   * @param listener the listener to add
   */
  protected void setTabChangeListener(NavigationListener listener) {
    this.tabChangeListener = listener;
  }

  /**
   * Open the requested tab
   *
   * @param url url of the tab
   */
  protected void selectTab(String url) {
    // Null is ignored. While the service is not running, the URL is parked for restoreTab(), and a
    // newer request overwrites an older one.
    if (url == null) return;

    if (isServiceRunning()) tabManager.navigate(url, !handlingNewIntent);
    else pendingTab = url;
  }

  /**
   * Selects the tab based on a URL in the intent extra
   */
  public boolean handleIntentTab(Intent intent) {
    // Reads getIntent() rather than the parameter. onNewIntent() calls setIntent() first, so both
    // are the same there. A missing, null or non-String "select_tab" yields null, and false is
    // returned.
    String tab = null;

    // Check if the extras contain a valid select_tab argument
    if (getIntent().getExtras() != null) {
      if (getIntent().getExtras().containsKey("select_tab")) {
        if (getIntent().getExtras().get("select_tab") != null) {
          if (getIntent().getExtras().get("select_tab") instanceof String) {
            tab = getIntent().getExtras().getString("select_tab");
          }
        }
      }
    }

    selectTab(tab);

    return tab != null;
  }

  /**
   * Start the Ace Service
   */
  public void startAceService(Class<?> serviceClass) {
    // super.onStart() is called here because the subclass onStart() overrides call only this
    // method. Any exception, including a null tabManager, falls back to initTabs().
    try {
      super.onStart();

      // 0x00000000 indicates no flags
      Intent intent = new Intent(this, serviceClass);

      // Starting before binding keeps the service alive after onStop() unbinds. Flag 0 omits
      // BIND_AUTO_CREATE, so the bind alone does not create the service.
      getApplicationContext().startService(intent);
      getApplicationContext().bindService(intent, serviceConnection, 0x00000000);

      tabManager.pauseCurrent();
      tabManager.addListener(tabChangeListener);
    }
    catch (Exception e) {
      initTabs();
    }

    // Set on both paths, so onStop() always unbinds and unregisters after a start.
    bound = true;

    // Unregistered in onStop(), only while bound is true.
    registerReceiver(InterstitialManager.foregroundReceiver,
                     new IntentFilter("com.galvilio.wam.ads.FOREGROUND_ACTION"));
  }

  /**
   * Register the list of fragments to show in app navigation
   */

  protected abstract void registerTabs();

  /**
   * Show initial content
   */
  protected abstract void loadContent();

  /**
   * Restore tab state
   */
  protected void restoreTab() {
    // Each key is added under its own name, but the lookup uses the key's prefix. Keys whose
    // prefix is not itself registered are skipped.
    for (String tab : tabs.keySet()) {
      PageInfo page = tabs.get(AppUtils.getUrlPrefix(tab));

      if (page != null) {
        tabManager.addPage(page.pageClass, tab);
      }
    }

    // Priority: a pending tab with a registered prefix, then the current URL unless it is the
    // splash screen, then the start URL, and the splash screen last.
    if (pendingTab != null && tabs.keySet().contains(AppUtils.getUrlPrefix(pendingTab))) {
      tabManager.navigate(pendingTab, false);
    }
    else if (tabManager.getCurrentUrl() != null &&
             !"prav://splashScreen".equals(tabManager.getCurrentUrl())) {
      tabManager.navigate(tabManager.getCurrentUrl(), false);
    }
    else if (tabManager.getStartUrl() != null) {
      tabManager.navigate(tabManager.getStartUrl(), false);
    }
    else {
      tabManager.navigate("prav://splashScreen", false);
    }

    // The pending tab is dropped even when its prefix was not registered.
    pendingTab = null;
  }

  /**
   * The service is connected and started: from now on pages get onReady and tab requests are
   * opened at once
   */
  void setupTabs() {
    foreground = true;
  }

  /**
   * Hook for subclasses, empty by default
   */
  protected void onTabsReady() {
  }

  /**
   * Register the diagnostics and splash screen pages
   */
  protected void registerDefaultTabs() {
    // Subclass registerTabs() runs later in onCreate() and may replace these keys.
    tabs.put("prav://diagnostics", new PageInfo(DiagnosticsFragment.class));
    tabs.put("prav://splashScreen", new PageInfo(SplashScreenFragment.class));
  }

  /**
   * Check whether the service is running
   */
  protected boolean isServiceRunning() {
    // AceService.getInstance() is only evaluated when foreground is true. It must not be null at
    // that point.
    return foreground && AceService.getInstance().isStarted();
  }

  /**
   * Get the tab manager to allow switching tabs
   *
   * @return a valid PageNavigator
   */
  public PageNavigator getTabManager() {
    return tabManager;
  }

  /**
   * Initialize the tabs and display the splash screen
   */
  protected void initTabs() {
    // Later calls do nothing. A navigator is created here if onCreate() failed before creating
    // one.
    if (firstStart) {
      firstStart = false;

      if (tabManager == null) {
        tabManager = new PageNavigator(this, IdResources.main_tabcontent);
      }

      PageInfo diagPage = tabs.get("prav://diagnostics");
      if (diagPage != null) {
        tabManager.addPage(diagPage.pageClass, "prav://diagnostics");
      }

      PageInfo splashPage = tabs.get("prav://splashScreen");
      if (splashPage != null) {
        tabManager.addPage(splashPage.pageClass, "prav://splashScreen");
        tabManager.navigate("prav://splashScreen", false);
      }
    }
  }

  /**
   * @{inheritDoc}
   */
  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Runs before super.onCreate() and setContentView(). Window features requested here, as in
    // NavDrawerActivity, must precede the content being set.
    registerDefaultTabs();

    try {
      // If the base onCreate throws, only the splash setup runs and the rest of creation is
      // skipped.
      super.onCreate(savedInstanceState);
    }
    catch (Exception e) {
      initTabs();
      return;
    }

    if (savedInstanceState != null) {
      // 100.0 is outside the valid latitude range of -90 to 90, so it marks that no map position
      // was saved.
      double lat = savedInstanceState.getDouble("latitude", 100.0d);

      if (lat != 100.0d) {
        double lng = savedInstanceState.getDouble("longitude");

        // A missing zoom reads as 0.0 from the Bundle.
        mapPosition = new CameraPosition.Builder().target(new LatLng(lat, lng))
          .zoom(savedInstanceState.getFloat("zoom")).build();
      }
    }

    registerTabs();

    SearchManager searchManager = (SearchManager) this.getSystemService(Context.SEARCH_SERVICE);

    searchManager.setOnDismissListener(new SearchDismissListener(this));

    setContentView(getLayoutId());

    tabManager = new PageNavigator(this, IdResources.main_tabcontent);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    MenuInflater inflater = new MenuInflater(getApplication());
    inflater.inflate(MenuResources.main, menu);

    return super.onCreateOptionsMenu(menu);
  }

  /**
   * @{inheritDoc}
   */
  @Override
  protected void onDestroy() {
    // Assumes ApiClient.getInstance() is not null.
    ApiClient.getInstance().getServiceListener().removeAsync(locationListener);

    tabManager.clearActivity();

    super.onDestroy();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    boolean handled = false;

    // Back walks the page history. Other keys return false without calling super.
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      // Back walks the page history instead of the default handling
      handleBack();

      handled = true;
    }

    return handled;
  }

  @Override
  public void onNewIntent(Intent intent) {
    // History is cleared only when a new intent arrives while the service is unbound.
    if (!bound) {
      if (tabManager != null) {
        handlingNewIntent = true;
        tabManager.clearHistory();
      }
    }

    setIntent(intent);
    handleIntentTab(intent);

    // Reset after the tab is selected, so only this navigation sees the flag.
    handlingNewIntent = false;
  }

  /**
   * Handle options menu selections
   */
  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    super.onOptionsItemSelected(item);

    boolean handled = true;

    // Quit works even when the service is not started. Ids 3 to 5 match the items added in
    // onPrepareOptionsMenu() and act only when the service is started and the API listener is
    // active.
    if (item.getItemId() == IdResources.main_QUIT) {
      if (AceService.getInstance() != null) {
        AceService.getInstance().forceQuit();
      }
    }
    else if (AceService.getInstance() != null && AceService.getInstance().isStarted() &&
             ApiClient.getInstance().getServiceListener().isActive()) {
      if (item.getItemId() == 3) {
        tabManager.navigateTo("prav://diagnostics");
      }
      else if (item.getItemId() == 4) {
        sendDiagnostics();
      }
      else if (item.getItemId() == 5) {
        resetDiagnostics();
      }
      else {
        handled = false;
      }
    }
    else {
      handled = false;
    }

    return handled;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  protected void onPause() {
    super.onPause();

    if (AceService.getInstance() != null && AceService.getInstance().isStarted() &&
        ApiClient.getInstance().getServiceListener().isActive()) {
      // The ServiceHub objects are told about the pause only under the same started-and-active
      // condition used for the menu.
      ServiceHub.sessionMonitor.startRun();
      ServiceHub.serviceRoot.startRun();
    }
  }

  /**
   * Set up the options menu
   */
  @Override
  public boolean onPrepareOptionsMenu(Menu menu) {
    // Removes the dynamic items first, so repeated prepare calls never add duplicates.
    menu.removeItem(3);
    menu.removeItem(4);
    menu.removeItem(5);

    if (ServiceContext.getInstance() != null &&
        ServiceContext.getInstance().getNetworkState() != null) {
      if (ServiceContext.getInstance().getNetworkState().getServiceMap().containsKey("diagnostics")) {
        menu.add(0, 3, Menu.NONE, StringResources.diagnostics_label_title);
      }

      // The cast requires the roaming request to hold a JsonBoolean. The item is shown only when
      // that value is true.
      if (ServiceContext.getInstance().getNetworkState().getRoamingRequest().getValue() != null &&
          ((JsonBoolean) ServiceContext.getInstance().getNetworkState().getRoamingRequest().getValue())
            .getValue()) {
        menu.add(0, 4, Menu.NONE, StringResources.menu_item_emailDiagnostics);
      }
    }

    // The sync item is always shown, whatever the network state.
    menu.add(0, 5, Menu.NONE, StringResources.menu_item_syncAndUpload);

    return super.onPrepareOptionsMenu(menu);
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    if (requestCode == 1) {
      // Assumes the service instance and its location controller exist when the result arrives.
      AceService.getInstance().getLocationController().onPermissionResult(this, permissions,
                                                                          grantResults);
    }
  }

  /**
   * Restore the saved instance state
   * <p>
   * @{inheritDoc}
   */
  @Override
  public void onRestoreInstanceState(Bundle savedInstanceState) {
    super.onRestoreInstanceState(savedInstanceState);

    if (savedInstanceState != null) {
      // The saved view is opened later by restoreTab(), while the history is restored at once.
      pendingTab = savedInstanceState.getString("view");

      tabManager.setHistory(savedInstanceState.getStringArrayList("backstack"));
    }
  }

  /**
   * @{inheritDoc}
   */
  @Override
  protected void onResume() {
    super.onResume();

    updateLocation();
  }

  /**
   * Save the current instance state
   * <p>
   * @{inheritDoc}
   */
  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);

    if (tabManager.getCurrentUrl() != null) {
      outState.putString("view", tabManager.getCurrentUrl());
    }

    // Position fields are written only when a position exists. Otherwise "latitude" is absent and
    // onCreate() reads the 100.0 marker.
    if (mapPosition != null) {
      outState.putFloat("zoom", mapPosition.zoom);
      outState.putDouble("latitude", mapPosition.target.latitude);
      outState.putDouble("longitude", mapPosition.target.longitude);
    }

    outState.putStringArrayList("backstack", tabManager.getHistory());
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void onStart() {
    // Subclasses override this to start their own service class.
    startAceService(AceService.class);
  }

  /**
   * Unbind the service on stop
   * <p>
   * {@inheritDoc}
   */
  @Override
  public void onStop() {
    super.onStop();

    // Clearing foreground makes isServiceRunning() false, so later selectTab() calls are deferred
    // until the next start.
    if (bound) {
      getApplicationContext().unbindService(serviceConnection);
      foreground = false;
      bound = false;

      tabManager.removeListener(tabChangeListener);

      unregisterReceiver(InterstitialManager.foregroundReceiver);
    }
  }

  /**
   * Determines whether this is the first time starting up the activity in this tasks history
   *
   * @return True if it is the first start, false otherwise
   */
  public boolean isFirstStart() {
    return firstStart;
  }

  /**
   * Go back in the page history, or finish when it is empty
   */
  protected void handleBack() {
    // With an empty history, back finishes the activity.
    if (tabManager.getHistory().size() > 0) {
      tabManager.goBack();
    }
    else {
      finish();
    }
  }

  public CameraPosition getMapPosition() {
    return mapPosition;
  }

  /**
   * Send diagnostics email
   */
  protected void sendDiagnostics() {
    Date now = new Date();
    // For example, the day abbreviation and formatted time joined by a space, used in the subject
    // after the username.
    String datetime = TimeUtils.getDayAbbreviation(now) + " " + TimeUtils.formatTime(now);
    String username = ApiClient.getInstance().getUsername();

    Intent intent = new Intent(Intent.ACTION_SEND);

    intent.setType("text/plain");
    intent.putExtra(Intent.EXTRA_SUBJECT, "Diagnostics for '" + username + "' - " + datetime);
    intent.putExtra(Intent.EXTRA_TEXT, EventLog.getInstance().getLogText());
    intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"bugs@support.example"});
    startActivity(Intent.createChooser(intent, "Send Diagnostics Email"));
  }

  /**
   * Sync and upload data
   */
  protected void resetDiagnostics() {
    // Each step is skipped when its target is null.
    if (ApiClient.getInstance() != null) {
      ApiClient.getInstance().checkSession();
    }

    if (ServiceHub.serviceRoot != null) {
      ServiceHub.serviceRoot.startRun();
    }

    if (ServiceHub.sessionMonitor != null) {
      ServiceHub.sessionMonitor.startRun();
    }
  }

  /**
   * Get the layout ID to use when creating the activity
   * <p>
   * This function is intended to be overridden by subclasses
   *
   * @return The layout ID to use
   */
  protected int getLayoutId() {
    // NavDrawerActivity overrides this with the drawer layout.
    return LayoutResources.main;
  }
}
