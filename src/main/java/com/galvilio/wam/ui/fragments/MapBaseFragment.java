package com.galvilio.wam.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.MapView;
import com.galvilio.service.ServiceHub;
import com.galvilio.util.JsonBoolean;
import com.galvilio.util.Tagged;
import com.galvilio.wam.resources2.IdResources;
import com.galvilio.wam.resources2.LayoutResources;
import com.galvilio.wam.ui.AbstractMapFragment;
import com.galvilio.wam.ui.widgets.BalloonOverlay;
import com.galvilio.wam.ui.widgets.MapWrapperLayout;
import com.galvilio.wam.ui.widgets.SearchBar;

import java.util.Set;

/**
 * The hotspot map page: a map with the search bar over it and a balloon for the tapped venue.
 */
public class MapBaseFragment extends AbstractMapFragment
{
    /**
     * Quality is shown in the balloon when the quality-of-experience policy is on.
     */
    public static boolean isQualityEnabled()
    {
        Tagged<JsonBoolean> qoe = ServiceHub.routeCache.getQualityOfExperience();

        return qoe != null && qoe.getValue() != null && qoe.getValue().getValue();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(LayoutResources.hotspot_view, container, false);

        mapView = (MapView) view.findViewById(IdResources.map_mapview);
        mapView.onCreate(savedInstanceState);
        mapWrapper = (MapWrapperLayout) view.findViewById(IdResources.map_map_relative_layout);
        searchBar = (SearchBar) view.findViewById(IdResources.map_search);
        searchBar.setActivity(getActivity());
        searchBar.setFilterChangedCallback(mapActionListener);
        markerLayer = new BalloonOverlay(getActivity(), loadingListener, mapWrapper);

        return view;
    }

    /**
     * Latitude of the centre used when no location is known
     */
    protected double getLatitude()
    {
        return super.getDefaultLatitude();
    }

    /**
     * Longitude of the centre used when no location is known
     */
    protected double getLongitude()
    {
        return super.getDefaultLongitude();
    }

    @Override
    protected double getDefaultLatitude()
    {
        return getLatitude();
    }

    @Override
    protected double getDefaultLongitude()
    {
        return getLongitude();
    }

    @Override
    protected void onMapReady()
    {
    }

    @Override
    protected Set<String> getFilters()
    {
        // With no categories known there is nothing to filter by.
        Set<String> categories = SearchBar.getCategories();

        return categories.isEmpty() ? null : categories;
    }

    @Override
    protected String getAnalyticsName()
    {
        return "prav://hotspots";
    }
}
