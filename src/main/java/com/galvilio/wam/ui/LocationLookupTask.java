/*
 * A geocoding search. On a result it stores the location in the fragment, writes the latitude and
 * longitude into the current tab URL's query, and moves the map through updateMapPosition.
 */
package com.galvilio.wam.ui;

import com.galvilio.policy.GeoLocation;
import com.galvilio.wam.AppUtils;

class LocationLookupTask extends SearchTask
{
    final MapSearchFragment owner;
    final AceUI ui;

    LocationLookupTask (MapSearchFragment frag, AceUI a)
    {
        super (frag);
        owner = frag;
        ui = a;
    }

    // update the tab state once the geocoding completes
    @Override
    protected void onSearchResult (GeoLocation loc)
    {
        // The superclass dismisses the dialog, or returns early if the activity is gone, but this
        // method continues in either case.
        super.onSearchResult (loc);
        if(loc != null)
        {
            owner.location = loc;

            if(ui != null)
            {
                // store the position for recovery after a screen transition
                String url = ui.getTabManager ().getCurrentUrl ();
                url = AppUtils.setQueryParameter (url, "latitude", Double.toString (loc.latitude));
                ui.getTabManager ().setCurrentUrl (url);
                // The URL is read back after the first write, so the longitude is added to the
                // updated URL and both parameters survive.
                url = ui.getTabManager ().getCurrentUrl ();
                url = AppUtils.setQueryParameter (url, "longitude", Double.toString (loc.longitude));
                ui.getTabManager ().setCurrentUrl (url);
            }

            owner.updateMapPosition ();
        }
    }

    @Override
    protected void onPostExecute (Object result)
    {
        onSearchResult ((GeoLocation) result);
    }
}
