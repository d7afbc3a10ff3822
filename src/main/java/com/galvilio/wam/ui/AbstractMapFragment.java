/*
 * Base for map screens: it hosts a Google MapView, keeps it in step with the fragment lifecycle,
 * and loads venue markers for the visible camera region through MarkerClusterTask.
 * onActivityCreated checks Play Services, initializes the maps library and obtains the map.
 * setupMap then runs initMap once, which installs the camera listener and calls the subclass's
 * onMapReady. Camera changes reach loadMarkers through CameraIdleListener, which reads the
 * lastLocation and lastZoom that loadMarkers records. onReady registers service listeners and
 * requests location; onPause undoes both, removes the posted tasks and saves the camera position
 * in the activity for initMap to restore.
 */
package com.galvilio.wam.ui;

import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.galvilio.connectivity.LocationListener;
import com.galvilio.connectivity.ProviderListener;
import com.galvilio.policy.GeoLocation;
import com.galvilio.f.portalcheck.InfoListener;
import com.galvilio.f.portalcheck.StateListener;
import com.galvilio.service.ServiceContext;
import com.galvilio.service.ServiceHub;
import com.galvilio.i.logging.Logger;
import com.galvilio.wam.resources.DrawableResources;
import com.galvilio.wam.resources.StringResources;
import com.galvilio.wam.service.AceService;
import com.galvilio.wam.ui.dialogs.DialogHelper;
import com.galvilio.wam.ui.widgets.MapInfoWindowAdapter;
import com.galvilio.wam.ui.widgets.MapWrapperLayout;
import com.galvilio.wam.ui.widgets.MarkerClusterTask;
import com.galvilio.wam.ui.widgets.SearchCallback;

import java.util.Set;

public abstract class AbstractMapFragment
    extends MapSearchFragment
{
    /**
     * Posted on the service handler by LocationRetryTask once the map has a location fix; removed
     * in onPause.
     */
    final Runnable clearFlagTask = new ClearFlagRunnable (this);
    /**
     * Reloads markers. LocationRefreshListener posts it on the service handler, and
     * MarkerLoadListener.hideLoading posts it 100 ms after a load.
     */
    final Runnable refreshTask = new RefreshRunnable2 (this);
    /**
     * Bound to the looper of the thread that builds the fragment. Only retryTask is posted here;
     * the other tasks go to the service handler, so each removal must target the handler its task
     * was posted on.
     */
    final Handler handler = new Handler ();

    protected MapView mapView;
    protected GoogleMap map;
    protected MapInfoWindowAdapter markerLayer;

    protected Bundle savedState;

    /**
     * Polls for the map's my-location fix. Each start removes any queued run and calls reset
     * before posting it again.
     */
    final RetryTask retryTask = new LocationRetryTask (this);
    /**
     * The listener fields are single instances because onPause must remove the same objects that
     * onReady added.
     */
    private final InfoListener networkListener = new SessionStateListener (this);
    private final LocationListener connectionListener = new ItemClickListener2 (this);

    private MenuItem legalMenuItem;
    final Runnable mapInitTask = new RefreshRunnable3 (this);
    /**
     * setLocation fills it with new coordinates and reposts it.
     */
    final CoordinateTask locationUpdater = new MapFitTask (this);
    private final StateListener statusListener = new StatusChangeListener (this);

    /**
     * The marker load in flight, if any. loadMarkers cancels it before starting another, and
     * MarkerLoadListener.showLoading sets it back to null.
     */
    MarkerClusterTask markerTask;
    /**
     * Camera target and zoom at the last loadMarkers call; CameraIdleListener compares the current
     * camera with them to decide whether to reload. lastLocation stays null until the first load.
     */
    GeoLocation lastLocation = null;
    float lastZoom;

    protected MapWrapperLayout mapWrapper;

    // whether location tracking was started by onReady
    private boolean statusStarted = false;
    protected final LoadingListener loadingListener = new UpdateCallback (this);

    /**
     * Registered with the network state; when partners change it posts refreshTask to reload the
     * markers.
     */
    private final ProviderListener cameraListener = new LocationRefreshListener (this);

    /**
     * Handles the switch-view, my-location and filter actions; ClearFlagRunnable also calls its
     * onLocationToggled(false).
     */
    protected SearchCallback mapActionListener = new MapActionListener (this);

    /**
     * Installed by initMap; it reloads markers when the zoom changes or the target moves far
     * enough.
     */
    private GoogleMap.OnCameraChangeListener cameraIdleListener = new CameraIdleListener (this);

    @Override
    public void onCreate (Bundle savedState)
    {
        super.onCreate (savedState);
        this.savedState = savedState;
        setHasOptionsMenu (true);  // this call is required to retrieve the "Legal Notices" menu item
    }

    @Override
    public void onCreateOptionsMenu (Menu menu, MenuInflater inflater)
    {
        // The item is kept so onOptionsItemSelected can match it by equals. It is added before the
        // superclass callback runs.
        legalMenuItem = menu.add (getResources ().getString
                                                (StringResources.hotspots_label_legalNotices));
        super.onCreateOptionsMenu (menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected (MenuItem item)
    {
        // The superclass result is ignored; only the legal notices item makes this method return
        // true.
        super.onOptionsItemSelected (item);

        //provide the text name to use for this map provider in the legal notices dialog
        if(item.equals (legalMenuItem))
        {
            // Shows the Play Services open-source license text under the legal notices title.
            DialogHelper.showInfoDialog (getActivity (),
                                                        getResources ().getString
                                                                (StringResources.hotspots_label_legalNotices),
                                                        GoogleApiAvailability
                                                                .getInstance ().getOpenSourceSoftwareLicenseInfo (getActivity ()));
            return true;
        }
        return false;
    }

    /**
     * Any queued run is removed first, so the shared task is queued at most once. Then its
     * coordinates are overwritten and reset is called before it is posted again on the service
     * handler.
     */
    void setLocation (double lat, double lon)
    {
        ServiceContext.getInstance ().getHandler ().removeCallbacks (locationUpdater);
        locationUpdater.setLatitude (lat);
        locationUpdater.setLongitude (lon);
        locationUpdater.reset ();
        ServiceContext.getInstance ().getHandler ().post (locationUpdater);
    }

    private void animateTo (double lat, double lon, float zoom){
        CameraUpdate cam = CameraUpdateFactory.newLatLngZoom (
                                                                                                  new LatLng (
                                                                                                                         lat,
                                                                                                                         lon),
                                                                                                  zoom);
        map.animateCamera (cam);
    }

    @Override
    protected void onReady ()
    {
        // onShow shows the search bar and applies the orientation rule. Coarse location is
        // requested on every call and released in onPause.
        onShow ();
        ServiceContext.getInstance ().getInterfaceBinder ().requestCoarse ();

        // start location tracking once while the map is visible
        if(mapWrapper.getVisibility () == View.VISIBLE && !statusStarted)
        {
            statusStarted = true;
            ServiceContext.getInstance ().getInterfaceBinder ().requestFine ();
        }

        // Listeners are registered only while the service instance exists; onPause removes them
        // under the same check.
        if(AceService.getInstance () != null)
        {
            ServiceHub.store.addListener (statusListener);
            ServiceContext.getInstance().getNetworkState().addListener (cameraListener);
            ServiceContext.getInstance().getInterfaceBinder ().addListener (connectionListener);
            ServiceHub.hotspotManager.addListener (networkListener);

        }
    }

    /**
     * When getMap returns null, the map stays null and initMap is skipped, so the next setupMap
     * call from onResume tries again. Once a map exists, only the my-location layer is refreshed.
     */
    private void setupMap ()
    {
        // do a null check to confirm that we haven't already got a map
        if(map == null)
        {
            map = mapView.getMap ();

            if(map != null)
            {
                initMap ();
            }
        }
        else
        {
            refreshMyLocation ();
        }
    }

    /**
     * The my-location layer follows the wrapper's visibility. Without location permission the
     * SecurityException is logged and the layer is left as it was.
     */
    private void refreshMyLocation ()
    {
        try
        {
            map.setMyLocationEnabled (mapWrapper.getVisibility () == View.VISIBLE);
        }
        catch(SecurityException e)
        {
            Logger.warn ("AbstractMapFragment", "Don't have permissions for map location: " + e.toString ());
        }
    }

    /**
     * Order matters here. The adapter is set after onMapReady, so whatever markerLayer holds once
     * the subclass hook returns is what gets installed. A camera position saved in the activity by
     * onPause is restored last, with moveCamera, so it applies without animation.
     */
    private void initMap ()
    {
        refreshMyLocation ();
        map.getUiSettings ()
                .setMyLocationButtonEnabled (false);
        map.setOnCameraChangeListener (cameraIdleListener);
        onMapReady ();
        map.setInfoWindowAdapter (markerLayer);
        AceUI ui = (AceUI) getActivity ();
        if(ui != null && ui.getMapPosition () != null)
            map.moveCamera (CameraUpdateFactory
                                 .newCameraPosition (ui.getMapPosition ()));
    }

    /**
     * Called when the objects of interest for this particular map implementation are ready
     * to be loaded
     */
    protected abstract void onMapReady ();

    /**
     * Implement to load a different set of map filters
     * @return The new set of filters
     */
    protected abstract Set<String> getFilters ();

    /**
     * Only one load runs at a time: the previous task is cancelled, and a new one is built from
     * the visible region, zoom and filters, with the camera target as its argument. With no map
     * nothing is loaded, and lastLocation and lastZoom keep their old values.
     */
    final void loadMarkers ()
    {
        if(markerTask != null)
            markerTask.cancel (true);

        if(map != null)
        {
            GeoLocation loc = new GeoLocation (map.getCameraPosition ().target.latitude,
                                                                   map.getCameraPosition ().target.longitude);
            markerTask = new MarkerClusterTask (map.getProjection ().getVisibleRegion (), map.getCameraPosition ().zoom,
                                                                      (AceUI) getActivity (), new MarkerLoadListener (this), getFilters ());
            markerTask.execute (new GeoLocation[] {loc});
            lastLocation = loc;
            lastZoom = map.getCameraPosition ().zoom;
        }
    }

    /**
     * A zoom below 4 is raised to exactly 4, keeping the rest of the camera position, and true
     * tells CameraIdleListener to skip loading for this change. Example: zoom 2.5 becomes 4 and
     * returns true; zoom 4 is left alone and returns false.
     */
    final boolean ensureMinZoom ()
    {
        if(map != null && map.getCameraPosition ().zoom < 4f)
        {
            CameraPosition pos = new CameraPosition.Builder (map.getCameraPosition ()).zoom (4f)
                                                                          .build ();
            map.moveCamera (CameraUpdateFactory.newCameraPosition (pos));
            return true;
        }
        return false;
    }

    @Override
    protected void updateMapPosition ()
    {
        // With an activity and a searched location, a known zoom animates straight there;
        // otherwise setLocation queues the move. Without either, the markers are reloaded for the
        // current camera.
        if((AceUI) getActivity () != null && location != null)
        {
            if(zoom != null)
                animateTo (location.latitude, location.longitude, zoom);
            else
                setLocation (location.latitude, location.longitude);
        }
        else
        {
            loadMarkers ();
        }
    }

    @Override
    public void onHide ()
    {
        if(searchBar != null)
        {
            searchBar.setVisibility (View.GONE);
        }
        // On API levels above 8, applySensorOrientation runs after the search bar is hidden.
        if(Build.VERSION.SDK_INT > 8)
        {
            applySensorOrientation ();
        }
    }

    @Override
    public void onShow ()
    {
        if(searchBar != null)
        {
            searchBar.setVisibility (View.VISIBLE);
        }
        // API level 8 and below use lockPortrait; later levels use applyOrientation.
        if(Build.VERSION.SDK_INT <= 8)
        {
            lockPortrait ();
        }
        else
        {
            applyOrientation ();
        }
    }

    protected double getDefaultLatitude ()
    {
        // Fallback centre that onQueryChanged uses when the service has no last location.
        return 43.643281;
    }

    protected double getDefaultLongitude ()
    {
        return -79.386992;
    }

    @Override
    public void onQueryChanged (String url)
    {
        // A null URL returns before the superclass sees it.
        if(url == null)
            return;
        if(getActivity () != null && map != null
           && map.getCameraPosition ()
                   .zoom < 4f)
        {
            // zoom > 4f indicates the map is already set up
            GeoLocation globalLoc = ServiceContext.getInstance ().getInterfaceBinder ().getLastLocation ();
            // Without a last location the default centre is used, and myLocationRequested is set,
            // which starts the retry polling below.
            if(globalLoc != null)
            {
                setLocation (globalLoc.latitude, globalLoc.longitude);
            }
            else
            {
                setLocation (getDefaultLatitude (),
                                             getDefaultLongitude ());
                myLocationRequested = true;
            }
        }
        // The superclass runs only after the camera has been positioned.
        super.onQueryChanged (url);

        if(myLocationRequested)
        {
            // Removing first keeps at most one run queued; reset is called before the task is
            // posted again.
            handler.removeCallbacks (retryTask);
            retryTask.reset ();
            handler.post (retryTask);
        }
    }

    @Override
    public void onActivityCreated (Bundle savedInstanceState)
    {
        super.onActivityCreated (savedInstanceState);
        setRetainInstance (false);

        GoogleApiAvailability availability = GoogleApiAvailability
                                                                                 .getInstance ();
        int code = availability.isGooglePlayServicesAvailable (getActivity ());
        // When Play Services is unavailable the error dialog is shown and setup continues anyway.
        // Cancelling the dialog goes back a page through MapCancelListener.
        if(code != ConnectionResult.SUCCESS)
        {
            availability.showErrorDialogFragment (getActivity (), code, 0,
                                            new MapCancelListener (this));
        }
        if(searchBar != null)
            searchBar.setSwitchViewIcon (DrawableResources.icon_list,
                                         StringResources.hotspots_accessibility_switchToList);
        if(map != null)
        {
            // there is an outstanding map reference from a previous orientation
            // clearing it will allow onActivityCreated() to rebuild it
            map = null;
        }
        // A failed initialization is only logged; setupMap still runs.
        int mapStatus = MapsInitializer.initialize(getActivity());

        if(mapStatus != ConnectionResult.SUCCESS)
        {
            Logger.error ("AbstractMapFragment",
                          "Failed to initialize maps. Connection Result Code: " +
                          mapStatus);
        }

        setupMap ();

        BitmapFactory.Options options = new BitmapFactory.Options(); //look for the height of the unknown that was used
        // Bounds-only decoding fills outHeight without allocating the bitmap. That height and the
        // map, which may still be null, are handed to mapWrapper.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(getResources(), DrawableResources.wifi_unknown, options);
        mapWrapper.setMap (map, options.outHeight);

    }

    // called after the app returns from the background
    @Override
    public void onResume ()
    {
        super.onResume ();

        // this method forces the map view to repaint and fire required callbacks
        mapView.onResume ();
        // setupMap here covers a map that was still null after onActivityCreated; the markers are
        // then reloaded for the current camera.
        setupMap ();
        loadMarkers ();
        updateSwitchViewButton ();
        updateMyLocationButton ();
        // A pending my-location request restarts the retry polling that onPause removed.
        if(myLocationRequested)
        {
            handler.removeCallbacks (retryTask);
            retryTask.reset ();
            handler.post (retryTask);
        }
    }

    // called when the app is going to background
    @Override
    public void onPause ()
    {
        // Every task is removed from the handler it is posted on before pausing, so none runs
        // against a paused map.
        ServiceContext.getInstance ().getHandler ().removeCallbacks (clearFlagTask);
        ServiceContext.getInstance ().getHandler ().removeCallbacks (refreshTask);
        handler.removeCallbacks (retryTask);
        ServiceContext.getInstance ().getHandler ().removeCallbacks (mapInitTask);
        ServiceContext.getInstance ().getHandler ().removeCallbacks (locationUpdater);

        super.onPause ();
        AceUI ui = (AceUI) getActivity ();
        // The camera is saved in the activity so initMap can restore it the next time the map is
        // built.
        if(ui != null && map != null && map.getCameraPosition () != null)
            ui.setMapPosition (map.getCameraPosition ());
        // mapView.onPause is forwarded after the superclass call and the camera save.
        mapView.onPause ();

        if(AceService.getInstance () != null)
        {
            ServiceHub.hotspotManager.removeListener (networkListener);
            ServiceHub.store.removeListener (statusListener);
            ServiceContext.getInstance().getNetworkState().removeListener (cameraListener);
            ServiceContext.getInstance().getInterfaceBinder ().removeListener (connectionListener);

            //make sure to stop tracking location before closing up this activity
            if(statusStarted)
            {
                ServiceContext.getInstance ().getInterfaceBinder ().releaseFine ();
            }
            // Coarse location is released whenever the service exists, matching the unconditional
            // request in onReady.
            ServiceContext.getInstance ().getInterfaceBinder ().releaseCoarse ();
        }
        statusStarted = false; //reset now that location is stopped, so that we can restart it again later when we're resumed
    }

    // called before the app is destroyed
    @Override
    public void onDestroy ()
    {
        // mapView is null-checked because it may never have been assigned; its destroy call is
        // forwarded before the superclass.
        if(mapView != null)
            mapView.onDestroy ();
        super.onDestroy ();
    }
}
