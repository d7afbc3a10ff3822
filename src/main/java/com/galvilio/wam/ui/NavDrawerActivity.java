package com.galvilio.wam.ui;

import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.view.MenuItem;
import android.view.Window;
import android.widget.ListView;

import com.galvilio.policy.UrlLink;
import com.galvilio.service.ServiceContext;
import com.galvilio.wam.resources.DrawableResources;
import com.galvilio.wam.resources2.StringIds;
import com.galvilio.wam.resources2.IdResources;
import com.galvilio.wam.resources2.LayoutResources;
import com.galvilio.wam.ui.widgets.NavDrawerAdapter;
import com.galvilio.wam.ui.widgets.NavItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Instance of a base UI activity using a navigation drawer instead of tabs
 */
public abstract class NavDrawerActivity extends BaseUIActivity {
  DrawerLayout drawerLayout;
  ListView drawerList;
  private ActionBarDrawerToggle drawerToggle;

  NavDrawerAdapter drawerAdapter = null;
  List<NavItem> drawerItems = new ArrayList<>();
  List<UrlLink> drawerEntries = new ArrayList<>();

  /**
   * position indexes both the adapter and drawerEntries, so both must keep the same order.
   */
  void selectDrawerItem(final int position) {
    drawerAdapter.setSelected(position);
    drawerList.setItemChecked(position, true);
    drawerList.setSelection(position);

    drawerLayout.closeDrawer(drawerList);

    // Navigate to the selected URL
    tabManager.navigateTo(drawerEntries.get(position).url);
  }

  /**
   * Never show the back button
   */
  @Override
  protected void setBackVisible(boolean visible) {

  }

  /**
   * Register the default pages and hide the action bar
   */
  @Override
  public void registerDefaultTabs() {
    super.registerDefaultTabs();

    // Runs from AceUI.onCreate() before setContentView(). requestFeature() is accepted only before
    // content is set.
    getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
    getActionBar().hide();
  }

  /**
   * Sync the changed configuration with the toggle
   *
   * @param newConfig The new configuration applied to the context
   */
  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    drawerToggle.onConfigurationChanged(newConfig);
  }

  /**
   * Replace the page navigator with the drawer's own
   */
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Replaces the PageNavigator created in AceUI.onCreate(). This still runs when the base
    // onCreate returned early from its catch block.
    tabManager = new ActionBarUpdater(this, IdResources.main_tabcontent);
  }

  /**
   * Make sure that the drawer's toggle handles the click event
   */
  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    boolean handled;

    // The toggle sees the click first, so a home click that opens the drawer does not reach the
    // base menu handling.
    if (drawerToggle.onOptionsItemSelected(item)) {
      handled = true;
    }
    else if (item.getItemId() == android.R.id.home) {
      // Home button
      handled = true;
    }
    else {
      handled = super.onOptionsItemSelected(item);
    }

    return handled;
  }

  /**
   * Sync the toggle status
   */
  @Override
  protected void onPostCreate(Bundle savedInstanceState) {
    super.onPostCreate(savedInstanceState);
    drawerToggle.syncState();
  }

  /**
   * Get the layout ID for the drawer
   *
   * @return The layout ID to use
   */
  @Override
  protected int getLayoutId() {
    return LayoutResources.main_nav_drawer;
  }

  /**
   * Set up the drawer views
   */
  @Override
  public void initViews() {
    // Does not call super.initViews(), so the base title, logo and back views are never looked up.
    // setBackVisible() is empty to match.
    drawerLayout = (DrawerLayout) findViewById(IdResources.main_drawer_layout);
    drawerList = (ListView) findViewById(IdResources.main_left_drawer);

    drawerToggle = new DrawerToggleListener(this, this, drawerLayout,
                                            DrawableResources.nav_drawer_with_padding,
                                            StringIds.navigation_drawer_open,
                                            StringIds.navigation_drawer_close);

    // Set the drawer toggle as the DrawerListener
    drawerLayout.setDrawerListener(drawerToggle);

    drawerAdapter = new NavDrawerAdapter(this, drawerItems);
    drawerList.setAdapter(drawerAdapter);

    // Set the list's click listener
    drawerList.setOnItemClickListener(new DrawerItemClickListener(this));

    // Replaces the listener set in the BaseUIActivity constructor. startAceService() registers
    // whichever listener is current.
    setTabChangeListener(new DrawerSelectionListener(this));

    hideTabs();
    handleIntentTab(getIntent());
  }

  /**
   * Hide the action bar and lock the drawer closed
   */
  @Override
  protected void hideTabs() {
    getActionBar().hide();
    getActionBar().setDisplayHomeAsUpEnabled(false);

    // setHomeButtonEnabled() exists only from API level 14.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
      getActionBar().setHomeButtonEnabled(false);
    }

    // The drawer stays locked closed until the navigation items are shown.
    drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
  }

  /**
   * Activate and load all enabled navigation items
   */
  @Override
  public void showTabs() {
    // The drawer is filled later through the service handler, not within the calling
    // loadContent().
    ServiceContext.getInstance().getHandler().post(new DrawerUpdateRunnable(this));
  }
}
