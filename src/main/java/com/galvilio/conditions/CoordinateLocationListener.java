/*
 * Sets the owning condition's result to true when a location lies within the radius of any
 * configured point, and to false otherwise or when the location is null.
 */
package com.galvilio.conditions;

import com.galvilio.policy.GeoLocation;
import com.galvilio.connectivity.LocationListener;

class CoordinateLocationListener extends LocationListener
{
    final CoordinateLocationCondition condition;

    CoordinateLocationListener(CoordinateLocationCondition condition)
    {
        this.condition = condition;
    }

    @Override
    public void onLocationChanged(final GeoLocation location, final int level)
    {
        // The accuracy level is ignored, so only the position decides the result.
        if (location != null)
        {
            for (GeoLocation coordinate : condition.coordinates)
            {
                // The comparison is strict: with a radius of 5, a distance of 4.9 km matches and
                // exactly 5.0 km does not. An empty list gives false.
                if (GeoLocation.distanceKm(coordinate, location) < condition.radius)
                {
                    condition.setResult(true);
                    return;
                }
            }

            condition.setResult(false);
        }
        else
        {
            condition.setResult(false);
        }
    }
}
