package com.galvilio.wam.ui;

import com.galvilio.f.portalcheck.StateListener;
import com.galvilio.policy.NetworkType2;
import com.galvilio.service.ServiceContext;

/**
 * A {@link StateListener} implementation that posts the fragment's map init task when the active state changes.
 *
 */
class StatusChangeListener extends StateListener {
  final AbstractMapFragment ui;

  StatusChangeListener (AbstractMapFragment ui) {
    this.ui = ui;
  }

  @Override
  public void onUsableChanged (final NetworkType2 type, final boolean isAvailable) {
    // Ignores which network type changed and whether it is available; any change re-posts the map
    // init task.
    ServiceContext.getInstance().getHandler().post(ui.mapInitTask);
  }
}
