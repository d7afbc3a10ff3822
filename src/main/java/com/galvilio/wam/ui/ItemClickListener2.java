package com.galvilio.wam.ui;

import com.galvilio.connectivity.LocationListener;
import com.galvilio.policy.GeoLocation;
import com.galvilio.service.ServiceContext;

/**
 * A LocationListener that posts the fragment's clear flag task whenever the location changes.
 */
class ItemClickListener2 extends LocationListener {
  final AbstractMapFragment ui;

  ItemClickListener2 (AbstractMapFragment ui) {
    this.ui = ui;
  }

  @Override
  public void onLocationChanged (GeoLocation location, int milliseconds) {
    // The location itself is ignored; every change just posts the clear flag task to the service
    // handler.
    ServiceContext.getInstance().getHandler().post(ui.clearFlagTask);
  }
}
