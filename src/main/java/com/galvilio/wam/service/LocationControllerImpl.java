package com.galvilio.wam.service;

import android.Manifest;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.galvilio.api.ApiClient;
import com.galvilio.connectivity.LocationManager2;
import com.galvilio.policy.GeoLocation;
import com.galvilio.service.ServiceContext;
import com.galvilio.service.ServiceHub;
import com.galvilio.util.PermissionHelper;
import com.galvilio.util.PermissionResult;
import com.galvilio.i.logging.Logger;
import com.galvilio.wam.R;
import com.galvilio.wam.ui.AceUI;
import com.galvilio.wam.ui.dialogs.DialogHelper;

import java.util.HashSet;
import java.util.Set;

/**
 * Location controller backed by the Google fused location provider.
 */
public class LocationControllerImpl extends LocationManager2 implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener
{
    static final String TAG = LocationControllerImpl.class.getName();

    private final BroadcastReceiver locationReceiver;

    final GoogleApiClient apiClient;

    /**
     * Broadcast target for fused location updates; the update task does nothing while it is null.
     */
    PendingIntent pendingIntent = null;

    /**
     * Time of the last accepted fix, -1 until one is accepted.
     */
    private long lastFixTime = -1;

    private String lastProvider = null;

    boolean locationWanted = false;

    boolean updatesWanted = false;

    boolean connected = false;

    /**
     * Counts consecutive GMS connection failures; it is reset on connect, and GmsRetryTask gives
     * up once it exceeds 30.
     */
    int retryCount = 0;

    /**
     * Guarded by this object's lock; set by refresh and cleared by broadcastLocation.
     */
    boolean started = false;

    /**
     * Set once the permission dialog was requested; it then blocks both the dialog and the notice
     * from being shown again.
     */
    private boolean fineRequested = false;

    /**
     * Set once the permission notice has been shown and never cleared, so the notice appears at
     * most once per controller.
     */
    private boolean permissionPending = false;

    private final Runnable updateRunnable = new LocationUpdateTask(this);

    private final Runnable retryRunnable = new GmsRetryTask(this);

    /**
     * Constructs a new controller for the running service.
     *
     * Location updates are only started by a call to <code>refresh()</code>.
     */
    public LocationControllerImpl()
    {
        // Requires AceService's instance to be set already, because the GMS client is built with
        // it as context.
        this(AceService.getInstance());
    }

    public LocationControllerImpl(final Context context)
    {
        super();

        this.locationReceiver = new ProvidersChangedReceiver(this);

        this.apiClient = new GoogleApiClient.Builder(context).addApi(LocationServices.API).addConnectionCallbacks(this).addOnConnectionFailedListener(this)
                .build();

        ServiceContext.getInstance().setInterfaceBinder(this);
    }

    /**
     * Decides whether a fix should replace the current one. Fixes more than two minutes apart are
     * judged by age alone; otherwise accuracy (negative meaning unknown) and provider decide.
     */
    private boolean isBetterLocation(final float newAccuracy, final long newTime, final String newProvider)
    {
        if (this.getLastLocation() == null) {
            return true;
        }

        // Compare the age of the new fix with the current best
        final long timeDelta = newTime - this.lastFixTime;

        // 2 * 60 * 1000 = 120000 ms. A fix 150000 ms newer wins outright, and one 150000 ms older
        // always loses.
        final boolean isSignificantlyNewer = (timeDelta > (2 * 60 * 1000));
        final boolean isSignificantlyOlder = (timeDelta < (-2 * 60 * 1_000));
        final boolean isNewer = (timeDelta > 0);

        // A fix more than two minutes newer is better
        if (isSignificantlyNewer) {
            return true;
        }
        // A fix more than two minutes older is worse
        if (isSignificantlyOlder) {
            return false;
        }

        // Both locations are roughly the same age; compare accuracy metrics.
        final int accuracyDelta;

        // If the current accuracy is unknown, any fix is better
        final float bestAccuracy = this.getAccuracy();
        if (bestAccuracy < 0) {
            return true;
        }

        // If the new location is not accurate, it can't be any better
        if (newAccuracy < 0) {
            return false;
        }

        // Accuracy difference in whole meters
        accuracyDelta = (int) (newAccuracy - bestAccuracy);
        final boolean isMoreAccurate = (accuracyDelta < 0);
        final boolean isLessAccurate = (accuracyDelta > 0);

        // More than 200m less accurate
        final boolean isSignificantlyLessAccurate = (accuracyDelta > 200);

        // Two null providers count as the same provider.
        final boolean isFromSameProvider = (newProvider == null ? this.lastProvider == null : newProvider.equals(this.lastProvider));

        // Keep the old location unless the new one is more accurate, newer and not less accurate,
        // or newer and not much less accurate from the same provider
        if ((!isMoreAccurate) && (!isNewer || isLessAccurate) && (!isNewer || isSignificantlyLessAccurate || !isFromSameProvider)) {
            return false;
        }

        return true;
    }

    /**
     * Returns whether the GPS or the network location provider is enabled.
     */
    public static boolean broadcastListeners()
    {
        // Without a running service there is no context to ask, so the providers count as
        // disabled.
        if (AceService.getInstance() == null) {
            return false;
        }

        final LocationManager locationService = (LocationManager) AceService.getInstance().getSystemService(Context.LOCATION_SERVICE);
        if (locationService == null) {
            return false;
        }

        return locationService.isProviderEnabled(LocationManager.GPS_PROVIDER) || locationService.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    /**
     * Shows the location permission notice at most once, and only while the service is started.
     */
    final void requestPermissionIfNeeded()
    {
        // If the location permissions are missing
        // AND they haven't been requested already
        // AND they weren't permanently denied
        // then show the permission notice
        final String[] permissions = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
        if ((AceService.getInstance() == null) || !AceService.getInstance().isStarted()) {
            return;
        }

        if (PermissionHelper.areAllGranted(AceService.getInstance(), permissions)) {
            return;
        }

        if (this.fineRequested || this.permissionPending) {
            return;
        }

        // With no stored result, the default Denied still allows the notice; only
        // DeniedNeverAskAgain stops it.
        int lastResult = ServiceContext.getInstance().getSettings().getInt2("locationPermissionResult", PermissionResult.Denied.ordinal());
        if (lastResult == PermissionResult.DeniedNeverAskAgain.ordinal()) {
            return;
        }

        // Marked pending before the notice is shown, so later failed update requests do not show
        // it again.
        this.permissionPending = true;
        AceService.getInstance().getUiManager().showLocationPermissionsNotice();
    }

    /**
     * Called when the connection to Google Play Services is suspended.
     */
    @Override
    public void onConnectionSuspended(final int cause)
    {
        // Only clears the connected flag; the update task then does nothing until onConnected runs
        // again.
        synchronized (this) {
            synchronized (this) {
                this.connected = false;
            }
            Logger.error(TAG, "Connection to GMS suspended, waiting");
        }
    }

    /**
     * Handles a location fix, caching it if it is better than the current one.
     */
    public void handleLocation(final Location newLocation)
    {
        // Convert from a Location object to a GeoLocation
        final GeoLocation newGeo = new GeoLocation(newLocation.getLatitude(), newLocation.getLongitude());

        // lastFixTime and lastProvider are updated together with the location, since the next
        // comparison reads all three.
        if (this.isBetterLocation(newLocation.getAccuracy(), newLocation.getTime(), newLocation.getProvider())) {
            this.lastFixTime = newLocation.getTime();
            this.lastProvider = newLocation.getProvider();

            // Accuracy is truncated to whole meters when stored.
            this.setLocation(newGeo, (int) newLocation.getAccuracy());
        }
    }

    /**
     * Called when the location client connects successfully; handles the last known location and updates the location requests.
     */
    @Override
    public synchronized void onConnected(final Bundle connectionParameters)
    {
        // Callbacks that arrive after broadcastLocation are ignored, leaving connected false.
        if (!this.started) {
            return;
        }

        this.connected = true;
        // A successful connection resets the failure count, so the retry limit applies only to
        // consecutive failures.
        this.retryCount = 0;

        Logger.debug(TAG, "Connected to GMS");

        final Location lastLocation = LocationServices.FusedLocationApi.getLastLocation(this.apiClient);
        if (lastLocation != null) {
            this.handleLocation(lastLocation);
        }

        // The last known location is handled before the update pass is queued on the handler.
        this.onHandlerTick();
    }

    /**
     * Called when the GMS service cannot be connected to; the connection is retried after a delay.
     */
    @Override
    public void onConnectionFailed(final ConnectionResult result)
    {
        synchronized (this) {
            synchronized (this) {
                this.connected = false;

                if (!this.started) {
                    return;
                }

                // Counted under the same lock that GmsRetryTask takes before reading it.
                this.retryCount++;
            }
            if (result.hasResolution()) {
                Logger.error(TAG, "Connection to GMS failed, retrying");

                final PendingIntent resolution = result.getResolution();

                if (resolution == null) {
                    Logger.error(TAG, "Failed to generate resolution intent");
                }
                else {
                    try {
                        resolution.send();
                    }
                    catch (final PendingIntent.CanceledException ce) {
                        Logger.error(TAG, "Failed to send resolution intent: " + ce.getMessage());
                    }
                }
            }
            else {
                Logger.error(TAG, "Connection to GMS failed");
            }

            // Retried after 1000 ms whether or not a resolution was sent; because GmsRetryTask
            // stops once retryCount passes 30, the 31st failure in a row ends the retries.
            ServiceContext.getInstance().getHandler().enqueueDelayed(this.retryRunnable, 1000);
        }
    }

    /**
     * Offers to open the system location settings, but only when both providers are disabled and
     * the service listener is active.
     */
    public void showLocationServicesDialog(final AceUI activity)
    {
        // Only show the dialog if location services are disabled and the service listener is active
        if (broadcastListeners() || ApiClient.getInstance().getServiceListener() == null || !ApiClient.getInstance().getServiceListener().isActive()) {
            return;
        }

        final DialogInterface.OnClickListener positiveListener = new LocationSettingsListener(this, activity);
        final DialogInterface.OnClickListener negativeListener = new LocationDialogDismissListener(this);

        DialogHelper.showConfirmDialog(activity, activity.getResources().getString(R.string.runtime_location_services_dialog_title),
                activity.getResources().getString(R.string.runtime_location_services_dialog_summary), positiveListener, negativeListener);
    }

    /**
     * Requests both location permissions at most once per controller, unless they are already
     * granted or the user chose never to be asked again; the notice is cancelled first.
     */
    public void requestLocationPermission(final AceUI activity, final int requestCode)
    {
        final String[] permissions = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};

        if ((AceService.getInstance() == null) || !AceService.getInstance().isStarted() || (ApiClient.getInstance().getServiceListener() == null)
                || !ApiClient.getInstance().getServiceListener().isActive()) {
            return;
        }

        if (PermissionHelper.areAllGranted(AceService.getInstance(), permissions)) {
            return;
        }

        if (this.fineRequested) {
            return;
        }

        final int lastResult = ServiceContext.getInstance().getSettings().getInt2("locationPermissionResult",
                PermissionResult.Denied.ordinal());

        if (lastResult == PermissionResult.DeniedNeverAskAgain.ordinal()) {
            return;
        }

        this.fineRequested = true;
        AceService.getInstance().getUiManager().cancelLocationNotice();
        PermissionHelper.requestPermissions(activity, permissions, requestCode);
    }

    /**
     * Stores the outcome only when the result covers exactly the coarse and fine permissions;
     * anything else is logged and not stored.
     */
    public void onPermissionResult(final AceUI activity, final String[] permissions, final int[] grantResults)
    {
        PermissionResult result = null;

        // Only handle results that cover exactly both location permissions
        if ((permissions.length == 2) && (grantResults.length == 2)) {
            Set<String> requestedPermissions = new HashSet<>();

            requestedPermissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
            requestedPermissions.add(Manifest.permission.ACCESS_FINE_LOCATION);

            // The set empties only when the two entries are the two location permissions, in
            // either order; a repeated permission leaves one behind and is rejected.
            requestedPermissions.remove(permissions[0]);
            requestedPermissions.remove(permissions[1]);

            if (requestedPermissions.isEmpty()) {
                result = PermissionHelper.handleResult(activity, permissions, grantResults);
            }
        }

        if (result != null) {
            ServiceContext.getInstance().getSettings().putInt("locationPermissionResult", result.ordinal());
        }
        else {
            final StringBuilder permissionsList = new StringBuilder();

            for (int p = 0; p < permissions.length; ++p) {
                if (permissionsList.length() > 0) {
                    permissionsList.append(", ");
                }

                permissionsList.append(permissions[p]);
            }

            final StringBuilder resultsList = new StringBuilder();

            for (int p = 0; p < grantResults.length; ++p) {
                if (resultsList.length() > 0) {
                    resultsList.append(", ");
                }

                resultsList.append(grantResults[p]);
            }

            Logger.debug(TAG, "Got invalid or incomplete location permissions results:");
            Logger.debug(TAG, "permissions: " + permissionsList.toString());
            Logger.debug(TAG, "grantResults: " + resultsList.toString());
        }
    }

    /**
     * Starts the controller: creates the update intent, connects to GMS, runs the update task and
     * listens for location provider changes.
     */
    @Override
    public synchronized void refresh()
    {
        // The started flag makes repeated calls do nothing until broadcastLocation runs.
        if (!this.started) {
            this.started = true;
            this.connected = false;

            final Intent intent = new Intent(AceService.getInstance(), LocationControllerImpl$LocationBroadcastReceiver.class);
            // The pending intent must exist before any update pass, since the task returns while
            // it is null. Request code 0 with FLAG_UPDATE_CURRENT reuses the same intent on each
            // start.
            this.pendingIntent = PendingIntent.getBroadcast(AceService.getInstance(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

            super.refresh();

            this.apiClient.connect();

            this.updateRunnable.run();

            // Provider changes are listened to only while started; broadcastLocation unregisters
            // this receiver.
            AceService.getInstance().registerReceiver(this.locationReceiver, new IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION));
        }
    }

    @Override
    protected void startCoarse()
    {
        // Each start and stop method queues an update pass only when its flag actually changes.
        if (!this.updatesWanted) {
            this.updatesWanted = true;
            this.onHandlerTick();
        }
    }

    @Override
    protected void stopCoarse()
    {
        if (this.updatesWanted) {
            this.updatesWanted = false;
            this.onHandlerTick();
        }
    }

    @Override
    protected void startFine()
    {
        if (!this.locationWanted) {
            this.locationWanted = true;
            this.onHandlerTick();
        }
    }

    @Override
    protected void stopFine()
    {
        if (this.locationWanted) {
            this.locationWanted = false;
            this.onHandlerTick();
        }
    }

    @Override
    protected void onHandlerTick()
    {
        // Update passes run on ServiceHub's handler rather than on the caller's thread.
        ServiceHub.handler.post(this.updateRunnable);
    }

    /**
     * Returns the time of the last accepted location fix.
     */
    @Override
    public long getDuration()
    {
        // Returns -1 until a fix has been accepted.
        return this.lastFixTime;
    }

    /**
     * Stops the controller: disconnects from GMS, updates the location requests and stops listening for provider changes.
     */
    public synchronized void broadcastLocation()
    {
        if (this.started) {
            // Cleared before the update pass is queued, so that pass takes the branch that removes
            // location updates.
            this.started = false;

            this.apiClient.disconnect();
            this.onHandlerTick();

            // Matches the registration in refresh; the started guard keeps the receiver from being
            // unregistered twice.
            AceService.getInstance().unregisterReceiver(this.locationReceiver);
        }
    }
}
