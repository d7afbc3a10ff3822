/*
 * Receives MarkerClusterTask callbacks. showLoading drops the owner's task reference, showMarkers
 * replaces every marker on the map, and hideLoading schedules a refresh.
 */
package com.galvilio.wam.ui;

import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.galvilio.policy.Venue;
import com.galvilio.service.ServiceContext;
import com.galvilio.wam.ui.widgets.MarkerCallback;

import java.util.Map;

class MarkerLoadListener
    implements MarkerCallback
{
    final AbstractMapFragment owner;

    MarkerLoadListener (AbstractMapFragment frag)
    {
        owner = frag;
    }

    @Override
    public void showLoading ()
    {
        owner.markerTask = null;
    }

    @Override
    public void showMarkers (Map<MarkerOptions, Venue> markers)
    {
        if(owner.map != null)
        {
            // Both the adapter's marker table and the map are cleared before adding, so no marker
            // from an earlier load remains.
            owner.markerLayer.clearMarkers ();
            owner.map.clear ();
            for(java.util.Map.Entry<MarkerOptions, Venue> marker : markers.entrySet ())
            {
                MarkerOptions option = marker.getKey ();
                Marker mark = owner.map.addMarker (option);
                // A marker whose venue is null is still drawn but is not registered with the
                // adapter.
                if(markers.get (option) != null)
                {
                    owner.markerLayer.putMarker (mark, markers.get (option));
                }
            }

            if(owner.mapView != null)
            {
                owner.mapView.invalidate ();
            }
        }
    }

    @Override
    public void hideLoading ()
    {
        // On the service handler, refreshTask runs loadMarkers 100 ms later.
        ServiceContext.getInstance ().getHandler ().postDelayed (owner.refreshTask, 100L);
    }
}
