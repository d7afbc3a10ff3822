package com.galvilio.wam.ui;

/**
 * A {@link Runnable} implementation which refreshes the fragment's search button.
 */
class RefreshRunnable3 implements Runnable {
  final AbstractMapFragment ui;

  RefreshRunnable3 (AbstractMapFragment ui) {
    this.ui = ui;
  }

  /**
   * Holds no state, so the same instance can be posted repeatedly.
   */
  @Override
  public void run () {
    ui.updateSwitchViewButton();
  }
}
