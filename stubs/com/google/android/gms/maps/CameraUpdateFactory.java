// Stand-in for Google Play services maps (the host has no Play services app): only the members the app calls.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {
    public static CameraUpdate newLatLngZoom(final LatLng latLng, final float zoom) {
        return newCameraPosition(new CameraPosition(latLng, zoom));
    }

    public static CameraUpdate newCameraPosition(final CameraPosition position) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(CameraPosition current, int width, int height) {
                return position;
            }
        };
    }

    /**
     * The zoom is the largest one at which the bounds, less the padding, fit in the view.
     */
    public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, final int padding) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(CameraPosition current, int width, int height) {
                double lngSpan = Math.max(bounds.northeast.longitude - bounds.southwest.longitude, 1e-9);
                double latSpan = Math.max(bounds.northeast.latitude - bounds.southwest.latitude, 1e-9);
                double pixels = Math.max(Math.min((width - 2 * padding) / lngSpan, (height - 2 * padding) / latSpan), 1e-9);
                float zoom = (float) (Math.log(pixels * 360 / Projection.TILE_SIZE) / Math.log(2));

                return new CameraPosition(bounds.getCenter(), Math.max(0f, Math.min(21f, zoom)));
            }
        };
    }
}
