package com.galvilio.wam.ui;

import android.app.SearchManager;

/**
 * An OnDismissListener implementation that refreshes the tabs on dismissal.
 *
 */
class SearchDismissListener implements SearchManager.OnDismissListener {
  final AceUI ui;

  SearchDismissListener (AceUI ui) {
    this.ui = ui;
  }

  @Override
  public void onDismiss () {
    // Tabs are refreshed whenever the search UI closes, however it was dismissed.
    ui.tabManager.stopCurrent();
  }
}
