package com.galvilio.wam.ui;

import android.location.Location;
import android.widget.Toast;

import com.galvilio.policy.GeoLocation;
import com.galvilio.service.ServiceContext;
import com.galvilio.wam.AppUtils;
import com.galvilio.wam.resources.StringResources;
import com.galvilio.wam.ui.widgets.SearchCallback;

class MapActionListener
    implements SearchCallback
{
    final AbstractMapFragment owner;

    MapActionListener (AbstractMapFragment own)
    {
        owner = own;
    }

        /*
         * Called when the view is switched from map to list mode
         */

    @Override
    public void onSwitchView ()
    {
        // The list URL is built from the current URL, and the map position is added to it.
        String dest = AppUtils.replaceBaseUrl ("prav://hotspots/list",
                                                                    ((AceUI) owner.getActivity ()).getTabManager ().getCurrentUrl ());
        // store the location in the URL in case we need to recover map position from back-stack
        if(owner.map != null && !owner.myLocationRequested)
        {
            // store the zoom level
            try
            {
                dest = AppUtils.setQueryParameter (dest, "zoom",
                                                                 Float.toString (owner.map.getCameraPosition ().zoom));
            }
            catch(IllegalArgumentException e)
            {
                // On IllegalArgumentException the search parameter is dropped and zoom is set once
                // more; a second failure propagates.
                dest = AppUtils.removeQueryParameter (dest, "search");
                dest = AppUtils.setQueryParameter (dest, "zoom",
                                                                 Float.toString (owner.map.getCameraPosition ().zoom));
            }

            // store the position
            dest = AppUtils.setQueryParameter (dest, "latitude",
                                                             Double.toString (owner.map.getCameraPosition ().target.latitude));
            dest = AppUtils.setQueryParameter (dest, "longitude",
                                                             Double.toString (owner.map.getCameraPosition ().target.longitude));
        }
        ((AceUI) owner.getActivity ()).getTabManager ().navigateTo (dest);
    }

        /*
         * Called when the user selects the My Location button
         */

    @Override
    public void onLocationToggled (boolean toggled)
    {
        owner.startMyLocation (toggled);
        // recenter map around user location
        Location loc = null;
        // The map's own fix is tried first, then the service's last location.
        if(owner.map != null && owner.map.isMyLocationEnabled ())
            loc = owner.map.getMyLocation ();

        if(loc == null)
        {
            // no last location available from map's data source
            // attempt to get the location from the service instead
            GeoLocation geo = ServiceContext.getInstance ().getInterfaceBinder ().getLastLocation ();
            if(geo != null)
            {
                loc = new Location ("AbstractMapFragment");
                loc.setLatitude (geo.latitude);
                loc.setLongitude (geo.longitude);
            }
        }
        // The toast appears only when neither source has a location and no request is pending.
        if(loc != null)
            owner.setLocation (loc.getLatitude (), loc.getLongitude ());
        else if(!owner.myLocationRequested)
        {
            Toast.makeText (owner.getActivity (), StringResources.hotspots_toast_locationUnavailable,
                            Toast.LENGTH_SHORT)
                  .show ();
        }
    }

    /*
    * Called when the network filter changes
    */
    @Override
    public void onFilterChanged ()
    {
        AceUI ui = (AceUI) owner.getActivity ();
        String cur = ui.getTabManager ().getCurrentUrl ();
        // Only the filter parameter is removed; the rest of the query stays.
        ui.getTabManager ().setCurrentUrl (AppUtils.removeQueryParameter (cur, "filter"));
        owner.loadMarkers ();
    }

}
