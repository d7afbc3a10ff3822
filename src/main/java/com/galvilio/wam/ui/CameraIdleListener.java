/*
 * Reloads markers after a camera change when the zoom differs from the last load or the target has
 * moved far enough, after ensureMinZoom has had the chance to clamp a too-wide view.
 */
package com.galvilio.wam.ui;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.VisibleRegion;
import com.galvilio.policy.GeoLocation;

class CameraIdleListener implements GoogleMap.OnCameraChangeListener
{
    final AbstractMapFragment owner;

    CameraIdleListener (AbstractMapFragment frag)
    {
        owner = frag;
    }

    @Override
    public void onCameraChange (CameraPosition pos)
    {
        // A true result from ensureMinZoom means the camera was just moved to zoom 4, so this
        // change is skipped.
        if(owner.map != null && !owner.ensureMinZoom ())
        {
            VisibleRegion region = owner.map.getProjection ().getVisibleRegion ();
            // The threshold is the distance from the target to a point 0.75 of the visible
            // latitude span further north. Example: a view 2 degrees tall gives a point 1.5
            // degrees north.
            double latRatio = .75;
            double latDelta = latRatio *
                              Math.abs (region.latLngBounds.northeast.latitude - region.latLngBounds.southwest.latitude);
            final GeoLocation pos2 = new GeoLocation (owner.map.getCameraPosition ().target.latitude,
                                                                   owner.map.getCameraPosition ().target.longitude);
            final GeoLocation center = new GeoLocation (pos2.latitude + latDelta,
                                                                         pos2.longitude);
            double threshold = GeoLocation.distanceKm (pos2, center);

            // While an info window is open, the move must exceed twice the threshold, because a
            // reload clears the map along with its markers.
            if(owner.map.getCameraPosition ().zoom != owner.lastZoom ||
               (!owner.markerLayer.hasOpenInfoWindow () && GeoLocation.distanceKm (
                                                                                                  owner.lastLocation,
                                                                                                  pos2) > threshold) ||
               (owner.markerLayer.hasOpenInfoWindow () && GeoLocation.distanceKm (owner.lastLocation, pos2) >
                                                          2 * threshold))
            {
                owner.loadMarkers ();
            }
        }
    }
}
