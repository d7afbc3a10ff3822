// Stand-in for Google Play services (the host has no Play services app): only the members the app calls.
// The fused provider stand-in hands updates on through android.location.LocationManager, whose
// PendingIntent broadcasts carry the fix under LocationManager.KEY_LOCATION_CHANGED.
package com.google.android.gms.location;

import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

public final class LocationResult {
    private final Location location;

    private LocationResult(Location location) {
        this.location = location;
    }

    public static boolean hasResult(Intent intent) {
        return intent != null && intent.getParcelableExtra(LocationManager.KEY_LOCATION_CHANGED) != null;
    }

    public static LocationResult extractResult(Intent intent) {
        return hasResult(intent)
               ? new LocationResult((Location) intent.getParcelableExtra(LocationManager.KEY_LOCATION_CHANGED))
               : null;
    }

    public Location getLastLocation() {
        return location;
    }
}
