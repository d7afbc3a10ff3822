package com.galvilio.wam.ui;

/**
 * A {@link LoadingListener} implementation that reloads the map markers.
 *
 */
class UpdateCallback implements LoadingListener {
  final AbstractMapFragment ui;

  UpdateCallback (AbstractMapFragment ui) {
    this.ui = ui;
  }

  @Override
  public void onLoadStarted () {
    // Markers are reloaded both when loading starts and when it finishes.
    ui.loadMarkers();
  }


  @Override
  public void onLoadFinished () {
    ui.loadMarkers();
  }
}
