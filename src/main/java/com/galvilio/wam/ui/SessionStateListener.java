package com.galvilio.wam.ui;

import com.galvilio.f.portalcheck.InfoListener;
import com.galvilio.service.ServiceContext;

/**
 * A {@link InfoListener} implementation that posts the fragment's refresh task when the hotspot counts change.
 *
 */
class SessionStateListener extends InfoListener {
  final AbstractMapFragment ui;

  SessionStateListener (AbstractMapFragment ui) {
    this.ui = ui;
  }

  @Override
  public void onCountsChanged (final int domestic, final int international) {
    // Any count change only posts the refresh task to the service handler; the counts are ignored.
    ServiceContext.getInstance().getHandler().post(ui.refreshTask);
  }
}
