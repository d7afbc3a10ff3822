// Stand-in for Google Play services (the host has no Play services app): only the members the app calls.
// The fused provider hands on to android.location.LocationManager: high accuracy requests go to the
// GPS provider, others to the network provider, and the last location is the newest of the two.
package com.google.android.gms.location;

import android.app.PendingIntent;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

public class LocationServices {
    public static final Api API = new Api("LocationServices.API");

    public static final FusedLocationProviderApi FusedLocationApi = new FusedLocationProviderApi() {
        @Override
        public Location getLastLocation(GoogleApiClient client) {
            LocationManager manager = manager(client);
            Location best = null;

            for (String provider : new String[] {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                Location location = manager.getLastKnownLocation(provider);

                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            }
            return best;
        }

        @Override
        public PendingResult<Status> requestLocationUpdates(GoogleApiClient client, LocationRequest request,
                                                            PendingIntent callbackIntent) {
            String provider = request.getPriority() == LocationRequest.PRIORITY_HIGH_ACCURACY
                              ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;

            manager(client).requestLocationUpdates(provider, request.getFastestInterval(), 0f, callbackIntent);
            return new PendingResult<>(Status.RESULT_SUCCESS);
        }

        @Override
        public PendingResult<Status> removeLocationUpdates(GoogleApiClient client, PendingIntent callbackIntent) {
            if (callbackIntent != null) {
                manager(client).removeUpdates(callbackIntent);
            }
            return new PendingResult<>(Status.RESULT_SUCCESS);
        }
    };

    static LocationManager manager(GoogleApiClient client) {
        return (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
    }
}
