// Stand-in for Google Play services maps (the host has no Play services app): only the members the app calls.
// Maps lat/lng to screen points linearly over the view: the camera target is the centre of the
// view and one pixel is 360 / (256 * 2^zoom) degrees on both axes.
package com.google.android.gms.maps;

import android.graphics.Point;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.VisibleRegion;

public final class Projection {
    static final double TILE_SIZE = 256;

    private final CameraPosition camera;
    private final int width;
    private final int height;

    Projection(CameraPosition camera, int width, int height) {
        this.camera = camera;
        this.width = width;
        this.height = height;
    }

    private double degreesPerPixel() {
        return 360 / (TILE_SIZE * Math.pow(2, camera.zoom));
    }

    public Point toScreenLocation(LatLng location) {
        double dpp = degreesPerPixel();

        return new Point((int) Math.round(width / 2.0 + (location.longitude - camera.target.longitude) / dpp),
                         (int) Math.round(height / 2.0 - (location.latitude - camera.target.latitude) / dpp));
    }

    public LatLng fromScreenLocation(Point point) {
        double dpp = degreesPerPixel();

        return new LatLng(camera.target.latitude - (point.y - height / 2.0) * dpp,
                          camera.target.longitude + (point.x - width / 2.0) * dpp);
    }

    public VisibleRegion getVisibleRegion() {
        return new VisibleRegion(new LatLngBounds(fromScreenLocation(new Point(0, height)),
                                                  fromScreenLocation(new Point(width, 0))));
    }
}
