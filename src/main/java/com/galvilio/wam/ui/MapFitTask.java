/*
 * Moves the fragment's map camera to an area centred on a stored latitude and longitude, about 3
 * km tall, with its width scaled by the screen aspect ratio. Callers set both coordinates before
 * posting the task. Each run counts against the base task's ten-run limit. If the map view has no
 * size or the map is missing, it passes the coordinates to the fragment's locationUpdater and
 * posts that two seconds later instead.
 */
package com.galvilio.wam.ui;

import android.support.v4.app.FragmentActivity;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.galvilio.policy.GeoLocation;
import com.galvilio.service.ServiceContext;
import com.galvilio.wam.AppUtils;

class MapFitTask extends CoordinateTask {
  final AbstractMapFragment ui3;

  private double latitude;
  private double longitude;

  MapFitTask (AbstractMapFragment ui) {
    super(ui);
    this.ui3 = ui;
  }

  @Override
  public void onTick () {
    FragmentActivity activity = ui3.getActivity();

    if (activity == null) {
      return;
    }

    // The map view or the map is not ready yet, so try again later
    if (ui3.mapView == null || ui3.mapView.getHeight() == 0 || ui3.mapView.getWidth() == 0 ||
        ui3.map == null) {
      // Copies the coordinates so the run posted 2000 ms later aims at this same point.
      ui3.locationUpdater.setLatitude(latitude);
      ui3.locationUpdater.setLongitude(longitude);

      ServiceContext.getInstance().getHandler().postDelayed(ui3.locationUpdater, 2000);
      return;
    }

    // latitude and longitude refer to the desired map center
    double latRange = GeoLocation.kmToDegrees((double) 3);
    // The longitude span is the latitude span times the aspect ratio, so a ratio of 0.5 halves it.
    double lonRange = latRange * AppUtils.getScreenAspectRatio(activity);

    // The edge coordinates around the center
    LatLng east = new LatLng(latitude, longitude + lonRange / 2);
    // Each edge point lies half a span from the centre, so the four points enclose exactly one
    // span in each direction.
    LatLng west = new LatLng(latitude, longitude - lonRange / 2);
    LatLng north = new LatLng(latitude + latRange / 2, longitude);
    LatLng south = new LatLng(latitude - latRange / 2, longitude);

    // Build the bounds from the edge coordinates
    LatLngBounds.Builder builder = new LatLngBounds.Builder();

    builder.include(east);
    builder.include(west);
    builder.include(north);
    builder.include(south);

    // A padding of 0 lets the four edge points touch the view's edges. The size check above keeps
    // this from running on a view with zero width or height.
    CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBounds(builder.build(), 0);

    ui3.map.animateCamera(cameraUpdate);
  }

  @Override
  public void setLatitude (double latitude) {
    this.latitude = latitude;
  }

  @Override
  public void setLongitude (double longitude) {
    this.longitude = longitude;
  }
}
