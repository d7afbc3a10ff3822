package com.galvilio.wam.ui.widgets;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.webkit.WebView;

import com.galvilio.f.portalcheck.StateListener;
import com.galvilio.service.ServiceHub;

/**
 * Class that displays an advert using {@link WebView}
 */
public class Advert extends WebView {

  /**
   * url is what getUrl reports, not the page the WebView last loaded; null means the advert is
   * hidden.
   */
  String url;
  boolean loaded = false;
  boolean attached = false;
  boolean errorOccurred = false;

  private final StateListener updateListener = new AdvertStateListener(this);

  public Advert(Context context) {
    this(context, null);
  }

  public Advert(Context context, AttributeSet attrs) {
    super(context, attrs);
    setVerticalScrollBarEnabled(false);
    setHorizontalScrollBarEnabled(false);
    setWebViewClient(new AdvertWebViewClient(this));
    // Starts hidden; setUrl(null) hides it again.
    setVisibility(GONE);
    getSettings().setDomStorageEnabled(true);
    getSettings().setJavaScriptEnabled(true);

    // Disable focus when loading page
    getSettings().setNeedInitialFocus(false);
  }

  /**
   * A no-argument Handler binds to the Looper of the constructing thread, so refreshTask runs on
   * that thread.
   */
  final Handler handler = new Handler();

  final Runnable refreshTask = new AdvertRefreshTask(this);

  /**
   * Schedules a refresh for the ad, if that is appropriate
   */
  public void scheduleRefresh() {
    // Dropping any pending post first means repeated calls leave at most one queued refresh.
    handler.removeCallbacks(refreshTask);
    handler.post(refreshTask);
  }

  /**
   * Registers the update listener with the store, so ads can be displayed in response to changes
   */
  public void register() {
    ServiceHub.store.addListener(updateListener);
  }

  /**
   * Unregisters the update listener and cancels pending refreshes to stop ad display
   */
  public void unregister() {
    ServiceHub.store.removeListener(updateListener);
    // Cancelling here stops a refresh that is already queued from running after the listener is
    // gone.
    handler.removeCallbacks(refreshTask);
  }

  @Override
  public String getUrl() { return url; }

  /**
   * Update the url for the advert
   *
   * @param url Url to set or null to hide
   */
  public void setUrl(String url) {
    this.url = url;

    if (url == null) {
      // Make invisible
      setVisibility(GONE);
    } else {
      // Schedule the advert to refresh
      scheduleRefresh();
    }
  }
}
