/*
 * Builds the shared tab UI on top of AceUI. loadContent reads the network state's list of links,
 * turns up to four of them into nav buttons backed by registered pages, and then lets restoreTab
 * pick the page to open. handleIntentTab adds hotspot searches to the base select_tab handling. A
 * listener on the network state is added in onTabsReady and removed in onStop.
 */
package com.galvilio.wam.ui;

import android.app.SearchManager;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.provider.SearchRecentSuggestions;
import android.provider.Settings;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvilio.actions.PortalUrls;
import com.galvilio.connectivity.ProviderListener;
import com.galvilio.connectivity.ProviderManager;
import com.galvilio.policy.DisplayMode;
import com.galvilio.policy.UrlLink;
import com.galvilio.service.ServiceContext;
import com.galvilio.wam.AppUtils;
import com.galvilio.wam.SearchSuggestionProvider;
import com.galvilio.wam.resources2.IdResources;
import com.galvilio.wam.ui.widgets.NavButton;

import java.util.List;

/**
 * Activity that implements the most common UI features - a row of up to four navigation tabs.
 */
public abstract class BaseUIActivity extends AceUI {
  /**
   * Links read from the network state in loadContent. The first one sets the start URL, and at
   * most the first four become nav buttons.
   */
  protected List<UrlLink> tabEntries;
  private Button backButton;
  private ImageView logoView;

  private TextView titleText;
  private ImageView titleImage;

  private ImageButton titleMenuButton;
  final NavButton[] navButtons = new NavButton[4];
  private ProviderListener sessionListener = new BaseUIListener(this);
  /**
   * Passed to AceUI in the constructor, so startAceService adds it to the page navigator on each
   * start. A subclass can replace it by calling setTabChangeListener again.
   */
  private NavigationListener tabChangeListener2 = new NavSelectionListener(this);;

  public BaseUIActivity() {
    setTabChangeListener(tabChangeListener2);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public boolean handleIntentTab(Intent intent) {
    // Stays true when the base found a select_tab extra; note that the base reads it from
    // getIntent(), not from the argument.
    boolean result = true;

    if (!super.handleIntentTab(intent)) {
      String newTab = null;

      if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
        /*
         * Handle a hotspot query
         */
        String query = intent.getStringExtra(SearchManager.QUERY);

        // An empty query is skipped. The extra is reset to "" below, so handling the same intent
        // again does not repeat the search.
        if (!"".equals(query)) {
          // Save the search query for suggestions
          SearchRecentSuggestions suggestions = new SearchRecentSuggestions(this,
                                                                            SearchSuggestionProvider.authority,
                                                                            1);

          suggestions.saveRecentQuery(query, null);

          String newTabFromIntent = "prav://hotspots" + PortalUrls.searchUrl(query);

          newTab = newTabFromIntent;

          // When a hotspot page is already open, only its search parameter changes, so the current
          // hotspot view and its other parameters are kept.
          if (getTabManager() != null && getTabManager().getCurrentUrl() != null && PortalUrls
            .isHotspotUrl(getTabManager().getCurrentUrl())) {
            newTab = AppUtils.setQueryParameter(getTabManager().getCurrentUrl(), "search", query);
          }

          newTab = AppUtils.removeQueryParameter(newTab, "latitude");
          newTab = AppUtils.removeQueryParameter(newTab, "longitude");
          newTab = AppUtils.removeQueryParameter(newTab, "zoom");

          intent.putExtra(SearchManager.QUERY, "");
        }
      }

      // Before the service is running, selectTab only stores the URL as the pending tab, which
      // restoreTab opens later; a null newTab does nothing.
      selectTab(newTab);

      result = newTab != null;
    }

    return result;
  }

  /**
   * Let the user switch networks in the system Wi-Fi settings
   */
  public void showNetworkDialog() {
    startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
  }

  /**
   * Open the captive portal of the current network
   */
  public void showPortalDialog() {
    tabManager.navigateTo("prav://portal");
  }

  /**
   * Open the settings page
   */
  public void addSettingsFragment() {
    tabManager.navigateTo("prav://settings");
  }

  protected void setBackVisible(boolean visible) {
    if (visible) {
      backButton.setVisibility(View.VISIBLE);
      logoView.setVisibility(View.GONE);
    }
    else {
      backButton.setVisibility(View.GONE);
      logoView.setVisibility(View.VISIBLE);
    }
  }

  @Override
  protected void loadContent() {
    tabManager.clear();

    hideTabs();

    tabEntries = ServiceContext.getInstance().getNetworkState().getNetworks();

    showTabs();

    if (!tabEntries.isEmpty()) {
      // This must be set before restoreTab, which tries the pending tab first, then the current
      // page unless it is the splash screen, then this start URL, then the splash screen. With no
      // entries, the third step is skipped.
      tabManager.setStartUrl(tabEntries.get(0).url);
    }

    restoreTab();
  }

  /**
   * Register the session listener with the network state
   */
  @Override
  protected void onTabsReady() {
    ServiceContext.getInstance().getNetworkState().addListener(sessionListener);
  }

  /**
   * Hide the tab bar
   */
  @Override
  protected void initTabs() {
    super.initTabs();

    hideTabs();
  }

  /**
   * @{inheritDoc}
   */
  @Override
  public void onCreate(Bundle savedInstanceState) {
    try {
      // AceUI.onCreate already catches failures of FragmentActivity.onCreate, so exceptions
      // landing here come from its other steps. In that case the views are not looked up.
      super.onCreate(savedInstanceState);
    }
    catch (Exception e) {
      initTabs();
      return;
    }

    initViews();
  }

  /**
   * Handle options menu selections
   */
  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    boolean handled = true;

    if (!super.onOptionsItemSelected(item)) {
      if (item.getItemId() == IdResources.main_CLEAR_HISTORY) {
        SearchRecentSuggestions suggestions = new SearchRecentSuggestions(this,
                                                                          SearchSuggestionProvider.authority,
                                                                          1);

        suggestions.clearHistory();
      }
      else {
        handled = false;
      }
    }

    return handled;
  }

  /**
   * Open search page only if the map is selected currently, then show the search UI
   */
  @Override
  public boolean onSearchRequested() {
    boolean handled;

    // The search UI opens only on a hotspot page. Elsewhere, returning false tells the system the
    // request was not handled.
    if (!PortalUrls.isHotspotUrl(getTabManager().getCurrentUrl())) {
      handled = false;
    }
    else {
      getTabManager().startCurrent();
      handled = super.onSearchRequested();
    }

    return handled;
  }

  /**
   * Unbind the service on stop
   * <p>
   * {@inheritDoc}
   */
  @Override
  public void onStop() {
    super.onStop();

    // AceUI.onStop has already unbound the service at this point. The network state may be null,
    // so the listener removal is guarded.
    ProviderManager networkState = ServiceContext.getInstance().getNetworkState();

    if (networkState != null) {
      networkState.removeListener(sessionListener);
    }
  }

  /**
   * Views are looked up before the listeners and the title use them. The launch intent is routed
   * last, so a select_tab extra or search is opened or queued as a pending tab.
   */
  protected void initViews() {
    backButton = (Button) findViewById(IdResources.main_back_button);
    logoView = (ImageView) findViewById(IdResources.main_logo);
    titleText = (TextView) findViewById(IdResources.main_title_text);
    titleImage = (ImageView) findViewById(IdResources.main_title_image);
    titleMenuButton = (ImageButton) findViewById(IdResources.main_title_menu_button);

    titleMenuButton.setOnClickListener(new OptionsMenuClickListener(this));

    updateTitleImage();

    backButton.setOnClickListener(new NavUpClickListener(this));

    handleIntentTab(getIntent());
  }

  /**
   * Get the drawable to show in a place of the title text
   *
   * @return the drawable resource, or null to use the title text
   */
  protected Drawable getTitleDrawable() {
    return null;
  }

  /**
   * Hide all the tabs
   */
  protected void hideTabs() {
    View tabs = findViewById(IdResources.main_tabs);
    View headers = findViewById(IdResources.main_header);

    tabs.setVisibility(View.GONE);
    headers.setVisibility(View.GONE);

    // Relies on main_button1 + k, for k from 0 to 6, naming the seven views of the bar: buttons at
    // even offsets and separators at odd ones, as showTabs uses them.
    for (int i = 0; i < 7; i++) {
      findViewById(IdResources.main_button1 + i).setVisibility(View.GONE);
    }
  }

  /**
   * Activate and load all enabled tabs
   */
  protected void showTabs() {
    // Nothing is shown when the network state is disabled or lists no entries, which leaves the
    // bar hidden by hideTabs.
    if (ServiceContext.getInstance().getNetworkState().isEnabled() && tabEntries.size() > 0) {
      View tabBar = findViewById(IdResources.main_tabs);

      View headers = findViewById(IdResources.main_header);

      tabBar.setVisibility(View.VISIBLE);
      headers.setVisibility(View.VISIBLE);

      int i = 0;

      // Entries past the fourth are ignored. For i = 2, the separator at offset 3 and the button
      // at offset 4 are used; the first button, at offset 0, has no separator before it.
      while (i < 4 && i < tabEntries.size()) {
        UrlLink tabUrl = tabEntries.get(i);
        PageInfo tabInfo = tabs.get(AppUtils.getUrlPrefix(tabUrl.url));

        // An entry whose URL prefix has no registered page gets no button, but i still advances,
        // so its slot and separator stay hidden.
        if (tabInfo != null) {
          if (i > 0) {
            findViewById(IdResources.main_button1 + i * 2 - 1).setVisibility(View.VISIBLE);
          }

          navButtons[i] = (NavButton) findViewById(IdResources.main_button1 + i * 2);

          // A display mode other than TEXT, ICON or BOTH leaves the button with neither text nor
          // icons, though its content description and click listener are still set.
          if (DisplayMode.TEXT.equals(tabUrl.display)) {
            navButtons[i].setText(tabUrl.name.getForCurrentLocale());
          }
          else if (DisplayMode.ICON.equals(tabUrl.display)) {
            applyTabIcons(navButtons[i], tabUrl.url);
          }
          else if (DisplayMode.BOTH.equals(tabUrl.display)) {
            navButtons[i].setText(tabUrl.name.getForCurrentLocale());
            applyTabIcons(navButtons[i], tabUrl.url);
          }

          navButtons[i].setContentDescription(tabUrl.name.getForCurrentLocale());

          navButtons[i].setVisibility(View.VISIBLE);

          navButtons[i].setOnClickListener(new ItemClickListener(this, tabUrl));

          tabManager.addIndexedPage(tabInfo.pageClass, AppUtils.getUrlPrefix(tabUrl.url));
        }

        i++;
      }
    }
  }

  /**
   * Set the icon for a navigation tab
   *
   * @param button The button whose icon to update
   * @param tabUrl The URL of the tab to choose the icon for
   */
  private void applyTabIcons(NavButton button, String tabUrl) {
    // Looks up the URL prefix, matching the lookup used in showTabs().
    PageInfo tabInfo = tabs.get(AppUtils.getUrlPrefix(tabUrl));

    if (tabInfo != null) {
      // The page's titleRes and summaryRes serve as the default and selected icon resources. A
      // value of zero or below leaves that icon unchanged.
      if (tabInfo.titleRes > 0) button.setDefaultIcon(tabInfo.titleRes);

      if (tabInfo.summaryRes > 0) button.setSelectedIcon(tabInfo.summaryRes);
    }
  }

  private void updateTitleImage() {
    Drawable titleDrawable = getTitleDrawable();
    titleImage.setImageDrawable(titleDrawable);

    // Text and image are exclusive: a null drawable shows the title text and hides the image, and
    // any other drawable shows only the image.
    titleText.setVisibility(titleDrawable == null ? View.VISIBLE : View.GONE);
    titleImage.setVisibility(titleDrawable != null ? View.VISIBLE : View.GONE);
  }
}
