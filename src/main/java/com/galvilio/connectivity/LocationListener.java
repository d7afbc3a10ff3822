/*
 * Base class with empty location callbacks, so subclasses override only the ones they need.
 */
package com.galvilio.connectivity;

import com.galvilio.policy.CellLocation2;
import com.galvilio.policy.GeoLocation;

public abstract class LocationListener {

    public void onStarted() {
    }

    public void onLocationChanged(GeoLocation location, int accuracy) {
    }

    public void onCellChanged(CellLocation2 location) {
    }
}
