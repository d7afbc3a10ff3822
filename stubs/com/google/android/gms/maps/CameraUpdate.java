// Stand-in for Google Play services maps (the host has no Play services app): only the members the app calls.
// An update computes the new camera from the current one and the size of the map view.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public abstract class CameraUpdate {
    abstract CameraPosition apply(CameraPosition current, int width, int height);
}
