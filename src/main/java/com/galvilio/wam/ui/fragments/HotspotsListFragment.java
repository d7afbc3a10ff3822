/*
 * Shows nearby venues as rows instead of a map. populateHotspots does all the work: it clears the
 * list, picks a centre, fetches the venues within a radius, sorts them by distance and adds rows
 * up to a limit, or else shows a message. Location fixes, search bar actions, row loading events
 * and map position updates all lead back to it. onReady starts coarse location and the listener,
 * and onPause undoes both when the service instance exists.
 */
package com.galvilio.wam.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvilio.connectivity.LocationListener;
import com.galvilio.policy.GeoLocation;
import com.galvilio.policy.PartnerOffer;
import com.galvilio.policy.Venue;
import com.galvilio.service.ServiceContext;
import com.galvilio.util.IntValue;
import com.galvilio.wam.AppUtils;
import com.galvilio.wam.resources.DrawableResources;
import com.galvilio.wam.resources2.IdResources;
import com.galvilio.wam.resources2.LayoutResources;
import com.galvilio.wam.resources2.StringIds;
import com.galvilio.wam.service.AceService;
import com.galvilio.wam.ui.AceUI;
import com.galvilio.wam.ui.LoadingListener;
import com.galvilio.wam.ui.MapSearchFragment;
import com.galvilio.wam.ui.widgets.HotspotRow;
import com.galvilio.wam.ui.widgets.SearchBar;
import com.galvilio.wam.ui.widgets.SearchCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Set;

/**
 * The hotspot list page: the nearest venues from the hotspot database, nearest first. It stands
 * in for the map when the map cannot be shown.
 */
public class HotspotsListFragment extends MapSearchFragment
{
    private LinearLayout hotspotList;
    private TextView messageText;

    private final LoadingListener reloadListener = new ReloadListener();
    private final RefillListener locationListener = new RefillListener();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(LayoutResources.offline_hotspots_view, container, false);

        hotspotList = (LinearLayout) view.findViewById(IdResources.offlineHotspots_hotspots);
        messageText = (TextView) view.findViewById(IdResources.offlineHotspots_message);
        searchBar = (SearchBar) view.findViewById(IdResources.offlineHotspots_search);
        searchBar.setActivity(getActivity());
        searchBar.setFilterChangedCallback(new ListActionListener());
        searchBar.setSwitchViewIcon(DrawableResources.tab_icon_map, StringIds.hotspots_accessibility_switchToMap);

        return view;
    }

    @Override
    protected void onReady()
    {
        onShow();
        // The listener is registered before the first fill, so a fix that arrives afterwards
        // triggers another rebuild.
        ServiceContext.getInstance().getInterfaceBinder().addListener(locationListener);
        ServiceContext.getInstance().getInterfaceBinder().requestCoarse();
        populateHotspots();
    }

    @Override
    public void onPause()
    {
        // Drops any rebuild that RefillListener has already posted, so none runs after the
        // fragment pauses.
        ServiceContext.getInstance().getHandler().removeCallbacks(locationListener);
        super.onPause();

        // Release and removal are skipped when there is no service instance.
        if(AceService.getInstance() != null)
        {
            ServiceContext.getInstance().getInterfaceBinder().releaseCoarse();
            ServiceContext.getInstance().getInterfaceBinder().removeListener(locationListener);
        }
    }

    @Override
    protected void updateMapPosition()
    {
        // The list view is null until onCreateView has run, so position updates that come before
        // then are ignored.
        if(hotspotList != null)
        {
            populateHotspots();
        }
    }

    @Override
    protected String getAnalyticsName()
    {
        return "prav://hotspots/list";
    }

    /**
     * Rebuild the list around the searched location, or the last known location
     */
    final void populateHotspots()
    {
        // Clearing first means every early return below leaves an empty list with only the message
        // showing.
        hotspotList.removeAllViews();

        // The searched location wins and the binder's last known location is the fallback; with
        // neither, the location-disabled message is shown.
        final GeoLocation center = location != null ? location
                : ServiceContext.getInstance().getInterfaceBinder().getLastLocation();

        if(center == null)
        {
            messageText.setText(StringIds.hotspots_label_locationDisabled);
            messageText.setVisibility(View.VISIBLE);
            return;
        }

        // The value from getMobileRequest is the search distance in km, and the value from
        // getLteRequest caps the number of rows.
        IntValue distance = (IntValue) ServiceContext.getInstance().getNetworkState().getMobileRequest().getValue();
        IntValue limit = (IntValue) ServiceContext.getInstance().getNetworkState().getLteRequest().getValue();
        double radius = GeoLocation.kmToDegrees(distance.getValue());

        // With no categories known there is nothing to filter by.
        Set<String> categories = SearchBar.getCategories();
        // The venues are copied into a new list so the sort below works on this method's own list.
        List<Venue> venues = new ArrayList<Venue>(categories.isEmpty()
                ? ServiceContext.getInstance().getStats().getEntries(center, radius)
                : ServiceContext.getInstance().getStats().getEntriesByKeys(categories, center, radius));

        // Distances are recomputed for each comparison. For venues 2.0, 0.5 and 1.2 km away, the
        // order becomes 0.5, 1.2, 2.0, and equal distances keep their fetched order because
        // Collections.sort is stable.
        Collections.sort(venues, new Comparator<Venue>()
        {
            @Override
            public int compare(Venue a, Venue b)
            {
                return Double.compare(GeoLocation.distanceKm(center, a.coordinate),
                                      GeoLocation.distanceKm(center, b.coordinate));
            }
        });

        if(venues.isEmpty())
        {
            messageText.setText(StringIds.hotspots_label_noNearbyHotspots);
            messageText.setVisibility(View.VISIBLE);
            return;
        }
        messageText.setVisibility(View.GONE);

        // Math.min keeps subList within bounds: with 10 venues and a limit of 5, only the five
        // nearest are shown, and with 3 venues all three are.
        for(Venue venue : venues.subList(0, Math.min(venues.size(), limit.getValue())))
        {
            HotspotRow row = new HotspotRow(getActivity());
            // Each row gets reloadListener, so a load starting or finishing in any row rebuilds
            // the whole list.
            row.bind(venue, GeoLocation.distanceKm(center, venue.coordinate), reloadListener);

            PartnerOffer offer = venue.getPartnerInfo();
            // The row keeps its default icon unless the venue has a partner offer with an offline
            // icon spec.
            if(offer != null && offer.offlineIconSpec != null)
            {
                row.setIcon(AceService.getInstance().getSettings2().getDrawable(offer.offlineIconSpec.value, getActivity()));
            }
            hotspotList.addView(row);
        }
    }

    private final class ReloadListener implements LoadingListener
    {
        @Override
        public void onLoadStarted()
        {
            populateHotspots();
        }

        @Override
        public void onLoadFinished()
        {
            populateHotspots();
        }
    }

    /**
     * Refills the list when a fix arrives
     */
    private final class RefillListener extends LocationListener implements Runnable
    {
        @Override
        public void onLocationChanged(GeoLocation location, int accuracy)
        {
            // The same Runnable is posted each time. The rebuild therefore runs on the service
            // handler rather than inside the location callback, and onPause can cancel it with
            // removeCallbacks.
            ServiceContext.getInstance().getHandler().post(this);
        }

        @Override
        public void run()
        {
            populateHotspots();
        }
    }

    private final class ListActionListener implements SearchCallback
    {
        /**
         * The switch-view button goes back to the map at the same place
         */
        @Override
        public void onSwitchView()
        {
            AceUI ui = (AceUI) getActivity();
            ui.getTabManager().navigateTo(AppUtils.replaceBaseUrl("prav://hotspots/map",
                                                                  ui.getTabManager().getCurrentUrl()));
        }

        @Override
        public void onFilterChanged()
        {
            populateHotspots();
        }

        @Override
        public void onLocationToggled(boolean isEnabled)
        {
            // The list is rebuilt after startMyLocation so that it reflects whatever centre that
            // call leaves.
            startMyLocation(isEnabled);
            populateHotspots();
        }
    }
}
