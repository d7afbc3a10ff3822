/*
 * Base for map fragments whose position comes from a URL query string. onQueryChanged reads the
 * filter, latitude, longitude, zoom and search parameters. A valid coordinate pair sets location
 * and zoom and asks the subclass to move the map. Otherwise the search text either clicks the
 * my-location button or starts a LocationLookupTask. A lookup created while no activity is
 * attached waits in searchTask and pendingQuery until onActivityCreated runs it.
 */
package com.galvilio.wam.ui;

import android.Manifest;
import android.os.Bundle;
import android.view.View;

import com.galvilio.policy.GeoLocation;
import com.galvilio.service.ServiceHub;
import com.galvilio.util.PermissionHelper;
import com.galvilio.i.logging.Logger;
import com.galvilio.wam.AppUtils;
import com.galvilio.wam.resources.StringResources;
import com.galvilio.wam.service.LocationControllerImpl;
import com.galvilio.wam.ui.widgets.SearchBar;

public abstract class MapSearchFragment extends OrientationFragment {
    private static final String TAG = MapSearchFragment.class.getName();
    protected SearchBar searchBar;
    protected GeoLocation location;
    /**
     * Null when the query gave no zoom or an unparsable one.
     */
    protected Float zoom;
    /**
     * Set when the search text equals the localized my-location label.
     */
    public boolean myLocationRequested = false;

    /**
     * A lookup waiting for an activity. It is set together with pendingQuery, and both are cleared
     * after execute.
     */
    private SearchTask searchTask = null;
    private String pendingQuery = null;

    protected abstract void updateMapPosition();

    protected void updateSwitchViewButton() {
        if (searchBar != null) {
            searchBar.setSwitchViewButtonEnabled(ServiceHub.store.isOnline());
        }
    }

    protected void updateMyLocationButton() {
        if (searchBar != null) {
            String[] permissions = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
            boolean contextGranted = PermissionHelper.areAllGranted(getContext(), permissions);
            boolean activityGranted = PermissionHelper.areAllGranted(getActivity(), permissions);

            // The button is disabled only when the getActivity() check passes while either
            // broadcastListeners() is false or the getContext() check fails. Every other combination leaves
            // it enabled.
            searchBar.setMyLocationButtonEnabled(
                    !((!LocationControllerImpl.broadcastListeners() || !contextGranted) && activityGranted));
        }
    }

    @Override
    public void onHide() {
        super.onHide();
        searchBar.setVisibility(View.GONE);
    }

    @Override
    public void onShow() {
        super.onShow();
        searchBar.setVisibility(View.VISIBLE);
    }

    /**
     * Clears the old position and zoom. With purpose true, it also requests both location
     * permissions under request code 1. It then sets the current URL's search parameter to the
     * localized my-location label, which onQueryChanged recognizes.
     */
    public void startMyLocation(boolean purpose) {
        location = null;
        zoom = null;

        if (purpose) {
            PermissionHelper.requestPermissions(getActivity(),
                    new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION},
                    1);

            AceUI ui = (AceUI) getActivity();

            ui.getTabManager().setCurrentUrl(AppUtils.setQueryParameter(
                    ui.getTabManager().getCurrentUrl(), "search", getResources().getString(StringResources.hotspots_search_myLocation)));
        }
    }

    @Override
    public void onQueryChanged(String query) {
        if (query != null) {
            AceUI ui = (AceUI) getActivity();

            String filter = AppUtils.getQueryParameter("filter", query);
            if (filter != null) {
                SearchBar.setCategories(filter);
            }

            String latStr = AppUtils.getQueryParameter("latitude", query);
            String lonStr = AppUtils.getQueryParameter("longitude", query);
            String zoomStr = AppUtils.getQueryParameter("zoom", query);
            String search = AppUtils.getQueryParameter("search", query);

            // Cleared first so that a query without a usable zoom keeps no stale value.
            zoom = null;

            // Coordinates take priority: when both parse, the map moves and the method returns,
            // and the search text is only displayed. A parse failure is logged and handling falls
            // through to the search branch.
            if (latStr != null && lonStr != null) {
                try {
                    double lat = Double.parseDouble(latStr);
                    double lon = Double.parseDouble(lonStr);

                    // Zoom level is optional
                    if (zoomStr != null) {
                        // A bad zoom is logged, and the coordinates are still used.
                        try {
                            zoom = Float.parseFloat(zoomStr);
                        } catch (NumberFormatException ex) {
                            Logger.error(TAG, "Invalid zoom: " + zoomStr);
                        }
                    }

                    location = new GeoLocation(lat, lon);
                    searchBar.setText(search);
                    updateMapPosition();

                    return;
                } catch (NumberFormatException ex) {
                    Logger.error(TAG, "Invalid lat: " + latStr + " or long: " + lonStr);
                }
            }

            // For example, search equal to the my-location label clicks the button, an empty
            // string changes nothing, and any other text is shown and looked up. No search
            // parameter at all clears location.
            if (search != null) {
                if (getResources().getString(StringResources.hotspots_search_myLocation).equals(search)) {
                    myLocationRequested = true;
                    searchBar.clickMyLocation();
                } else if (!"".equals(search)) {
                    searchBar.setText(search);

                    searchTask = new LocationLookupTask(this, ui);
                    pendingQuery = search;

                    // With an activity the task runs now; otherwise it waits for
                    // onActivityCreated.
                    if (ui != null) {
                        searchTask.execute(search);
                        pendingQuery = null;
                        searchTask = null;
                    }
                }
            } else {
                location = null;
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (searchTask != null && pendingQuery != null) {
            searchTask.execute(pendingQuery);
            pendingQuery = null;
            searchTask = null;
        }
    }
}
