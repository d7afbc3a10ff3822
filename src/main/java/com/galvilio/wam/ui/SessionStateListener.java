package com.galvilio.wam.ui;

import com.galvilio.f.portalcheck.InfoListener;
import com.galvilio.service.ServiceContext;

/**
 * A {@link InfoListener} implementation that posts the fragment's refresh task when the range changes.
 *
 */
class SessionStateListener extends InfoListener {
  final AbstractMapFragment ui;

  SessionStateListener (AbstractMapFragment ui) {
    this.ui = ui;
  }

  @Override
  public void onRangeChanged (final int oldSize, final int newSize) {
    // Any range change only posts the refresh task to the service handler; the sizes are ignored.
    ServiceContext.getInstance().getHandler().post(ui.refreshTask);
  }
}
