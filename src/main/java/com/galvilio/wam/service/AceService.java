/*
 * Android service that holds the app's single running instance and wires its components together.
 * onCreate publishes the static instance, starts a task runner and fills the shared ServiceContext
 * and ApiClient with settings, identity, version text, subscriber id and device info.
 * startComponents then opens three stores, creates any component still null, loads and evaluates
 * policies, starts each component and registers the portal-closed receiver. onDestroy stops those
 * components in the reverse order and closes the stores, but only while serviceReady is true.
 * serviceReady is cleared when a store fails to open or no subscriber id is found, and other
 * classes reach the components through getInstance and the getters.
 */
package com.galvilio.wam.service;

import android.Manifest;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.IBinder;
import android.telephony.TelephonyManager;

import com.galvilio.api.ApiClient;
import com.galvilio.api.PrefsIdentityStore;
import com.galvilio.diagnostics.LogEvent;
import com.galvilio.diagnostics.EventLog;
import com.galvilio.actions.DefaultActions;
import com.galvilio.actions.PolicyManager;
import com.galvilio.connectivity.ListPublisher;
import com.galvilio.connectivity.NetworkListHolder;
import com.galvilio.connectivity.TunnelSettings;
import com.galvilio.policy.data.DeviceInfo;
import com.galvilio.request.chain.RequestChain;
import com.galvilio.service.NetworkBinder;
import com.galvilio.service.ServiceContext;
import com.galvilio.service.ServiceHub;
import com.galvilio.service.quality.QualityMonitor;
import com.galvilio.util.AlarmTaskRunner;
import com.galvilio.util.DefaultMarker;
import com.galvilio.util.PermissionHelper;
import com.galvilio.util.ProberFactory;
import com.galvilio.util.TaskRunner2;
import com.galvilio.i.logging.Logger;
import com.galvilio.wam.R;
import com.galvilio.wam.service.database.HotspotStore;
import com.galvilio.wam.service.database.LogStore;
import com.galvilio.wam.service.database.SqliteUsageStore;
import com.galvilio.wispr.WisprSessionFactory;

import java.util.UUID;

public class AceService extends Service
{
    private static final String TAG = AceService.class.getName();

    /**
     * Single running service read by other classes through getInstance; it is null before onCreate
     * and again after onDestroy, which is why callers such as the location controller check it
     * before use.
     */
    private static AceService instance = null;

    /**
     * Binder handed to every client by onBind; it is built once in the constructor.
     */
    private final IBinder binder;

    /**
     * Monitors created here at construction always exist; the fields left null are created in
     * startComponents only if still null, so a subclass can put its own in place first.
     */
    protected ScreenStateMonitor startupState = new ScreenStateMonitor();

    protected NetworkAppTracker serviceController = null;

    protected HotspotStore databaseManager = null;

    protected SqliteUsageStore diagnosticsStore = null;

    protected LogStore eventLog = null;

    protected AppIconCache settings = null;

    protected WifiService networkStore = null;

    protected NetworkStatusMonitor portalManager = null;

    protected LocationControllerImpl locationController = null;

    protected NotificationHelper uiManager = null;

    protected InterstitialManager eventTracker = new InterstitialManager();

    protected ListPublisher sysInfo = null;

    private NetworkListHolder buildInfo = null;

    protected LocaleMonitor sessionController = new LocaleMonitor();

    protected ConnectivityMonitor connectivity = new ConnectivityMonitor();

    protected AirplaneModeMonitor wifiMonitor = null;

    private PolicyFileStore clientCache = new PolicyFileStore();

    private NetworkBinder serviceRunner = null;

    /**
     * Task runner started in onCreate and installed as the ServiceContext handler; onDestroy stops
     * it whatever serviceReady is.
     */
    private TaskRunner2 sysReceiver = null;

    /**
     * Cleared when a store fails to open in startComponents or when onCreate gets no subscriber
     * id; onDestroy and forceQuit then skip the component teardown.
     */
    private boolean serviceReady = true; //a flag that is true if the service is ready to start

    /**
     * Static, so the same receiver object is registered in startComponents and unregistered in
     * onDestroy.
     */
    private static final PortalActivityClosedReceiver portalClosedReceiver = new PortalActivityClosedReceiver();

    /**
     * Returns null while no service has been created or after onDestroy has run.
     */
    public static AceService getInstance()
    {
        return instance;
    }

    /**
     * onDestroy resets the field to null directly, which lets the next created service register
     * itself here; a second live instance would be ignored.
     */
    protected static void setInstance(AceService instance)
    {
        Logger.debug(TAG, "Service instance set");

        //don't allow overriding an instance that is already set
        if (AceService.instance == null) {
            AceService.instance = instance;
        }
    }

    /**
     * Returns whether the resources mark this device as a tablet.
     */
    private static boolean isTablet(Context context) {
        return context.getResources().getBoolean(R.bool.isTablet);
    }

    /**
     * Starts all the service components.
     */
    final void startComponents()
    {
        if (this.eventLog == null) {
            this.eventLog = new LogStore();
        }

        if (this.databaseManager == null) {
            this.databaseManager = new HotspotStore();
        }

        if (this.diagnosticsStore == null) {
            this.diagnosticsStore = new SqliteUsageStore();
        }

        // If any of the databases fails to open, the service is disabled
        int opened = 0;
        // opened counts the stores whose open succeeded: if eventLog fails nothing is closed, if
        // databaseManager fails only eventLog is closed (opened 1), and if diagnosticsStore fails
        // both earlier stores are closed (opened 2).
        try {
            this.eventLog.open();
            opened++;
            this.databaseManager.open();
            opened++;
            this.diagnosticsStore.open();
        }
        catch (Exception e) {
            // Databases opened before the failure are closed here, since onDestroy skips them.
            if (opened > 1) {
                this.databaseManager.close();
            }
            if (opened > 0) {
                this.eventLog.close();
            }
            // Returning here skips the NetworkBinder and every component below, and isStarted now
            // reports false.
            this.serviceReady = false;
            return;
        }

        // Built only after all three stores opened; onDestroy later resets its hipri helper.
        this.serviceRunner = new NetworkBinder(this);

        if (this.wifiMonitor == null) {
            this.wifiMonitor = new AirplaneModeMonitor();
        }

        if (this.sysInfo == null) {
            this.sysInfo = new ListPublisher();
        }

        if (this.buildInfo == null) {
            this.buildInfo = new NetworkListHolder();
        }

        if (this.settings == null) {
            this.settings = new AppIconCache();
        }

        if (this.networkStore == null) {
            this.networkStore = new WifiService();
        }

        if (this.portalManager == null) {
            this.portalManager = new NetworkStatusMonitor();
        }

        if (this.locationController == null) {
            this.locationController = new LocationControllerImpl();
        }

        if (this.uiManager == null) {
            this.uiManager = new NotificationHelper();
        }

        if (this.serviceController == null) {
            this.serviceController = new NetworkAppTracker();
        }

        // Shared state is set up before any component starts: tunnel settings, the ServiceHub root
        // built by the overridable createLogger, default policies and default actions.
        ServiceContext.getInstance().setTunnelInfo(new TunnelSettings());

        ServiceHub.serviceRoot = this.createLogger();

        PolicyManager.getInstance().loadDefaultPolicies();

        DefaultActions.getInstance().registerDefaults();

        // Subclass hook runs after default policies and actions are in place and before the first
        // evaluate call.
        this.onInit();

        PolicyManager.getInstance().evaluate();

        // Components start only after policies are evaluated, in exactly the reverse of the order
        // onDestroy stops them.
        this.wifiMonitor.register();

        this.networkStore.dumpOnOffPreferences();

        this.portalManager.startListening();

        // refresh starts the location controller: it connects the fused location client, runs its
        // update task and listens for provider changes.
        this.locationController.refresh();

        this.uiManager.registerListener();

        this.eventTracker.start();

        this.connectivity.start();

        this.sessionController.start();

        this.startupState.register();

        this.serviceController.start();

        ServiceHub.startAll();

        RequestChain.addChain(new WisprSessionFactory());

        // Policies are reloaded from the store and on/off preferences applied only after
        // ServiceHub and the WISPr request chain are running.
        PolicyManager.getInstance().reloadFromStore();
        this.networkStore.applyOnOffPreferences();

        this.registerBuildInfo();

        // Register for notifications that the portal activity has been closed
        this.registerReceiver(portalClosedReceiver, new IntentFilter("com.galvilio.wam.PORTAL_ACTIVITY_CLOSED_ACTION"));
    }

    /**
     * Registers the application version and revision as diagnostic items
     */
    private void registerBuildInfo()
    {
        // Each of the two diagnostic entries formats a raw build string into its localized label
        // template and is stored under a fixed key.
        final String fullVersionFormat = this.getResources().getString(R.string.diagnostics_label_version);
        final String fullRevisionText = this.getResources().getString(R.string.diagnostics_label_revision);

        String versionString = getResources().getString(R.string.build_data_version);
        String fullRevisionString = getResources().getString(R.string.build_data_build_revision);

        LogEvent versionItem = new LogEvent("Build.Version", String.format(fullVersionFormat, versionString));
        EventLog.getInstance().put(versionItem);

        LogEvent revisionItem = new LogEvent("Build.Revision", String.format(fullRevisionText, fullRevisionString));
        EventLog.getInstance().put(revisionItem);
    }

    /**
     * Build a user-formatted string to display build version and revision numbers. The build date is not included.
     */
    private String buildVersionString()
    {
        // Unpack build data used for user-facing strings
        String versionString = getResources().getString(R.string.build_data_version);
        String fullRevisionString = getResources().getString(R.string.build_data_build_revision);

        // Compact revision number to at most 7 characters
        boolean customBuild = fullRevisionString.contains("custom");
        // The custom flag is read before the cut: "0123456789custom" is flagged, then shortened to
        // "0123456", and checking afterwards would miss the tag. A revision shorter than seven
        // characters, such as "abc", is kept whole because of Math.min.
        fullRevisionString = fullRevisionString.substring(0, Math.min(fullRevisionString.length(), 7));

        // Tag revisions containing the word 'custom'
        if (customBuild) {
            // The shortened revision is wrapped in the custom-build template before it goes into
            // the version template.
            String customText = this.getResources().getString(R.string.general_build_aceRevisionCustom);
            fullRevisionString = String.format(customText, fullRevisionString);
        }

        String aceVersionString = this.getResources().getString(R.string.general_build_aceVersion);
        // The version template takes the version first and the possibly tagged revision second.
        return String.format(aceVersionString, versionString, fullRevisionString);
    }

    /**
     * Overridable instance initialization method
     */
    protected void onInit()
    {
    }

    /**
     * Tries four sources in turn and stops at the first non-null one: the cached settings value,
     * the telephony device id, the Wi-Fi MAC address when both location permissions are granted,
     * then a random UUID. Each new value is written back to settings, so later calls return the
     * cached one first, and the method returns a non-null id whenever it returns.
     */
    protected String resolveSubscriberId()
    {
        String subscriberId = null;

        Context appContext = this.getApplicationContext();

        TelephonyManager phoneManager = (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);

        // Check for a cached subscriberId
        subscriberId = ServiceContext.getInstance().getSettings().getString2("subscriberId", null);

        if (subscriberId == null) {
            try {
                // Any exception here, such as a missing phone permission, leaves the id null so
                // the next source is tried.
                subscriberId = phoneManager.getDeviceId();
                ServiceContext.getInstance().getSettings().putString("subscriberId", subscriberId);
            }
            catch (Exception err) {
                subscriberId = null;
            }
        }

        final String[] permissions = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};

        // Use the WiFi MAC address if the location permissions have been granted
        if ((subscriberId == null) && PermissionHelper.areAllGranted(this, permissions)) {
            try {
                WifiManager wm = (WifiManager) this.getSystemService(Context.WIFI_SERVICE);

                WifiInfo wifiInfo = wm.getConnectionInfo();

                // Null connection info or a reply equal to the fixed address string is not used as
                // an id; otherwise each colon becomes a dash.
                if ((wifiInfo != null) && !(wifiInfo.getMacAddress().equals("02:00:00:00:00:00"))) {
                    // Replace colons with dashes
                    subscriberId = wifiInfo.getMacAddress().replace(":", "-");
                    ServiceContext.getInstance().getSettings().putString("subscriberId", subscriberId);
                }
            }
            catch (Exception err) {
                subscriberId = null;
            }
        }

        if (subscriberId == null) {
            // If no other ways worked, we're using a UUID as the subscriberId
            subscriberId = UUID.randomUUID().toString();
            ServiceContext.getInstance().getSettings().putString("subscriberId", subscriberId);
        }

        return subscriberId;
    }

    /**
     * Tears the components down only if startup completed, then ends the whole process with exit
     * code 0, so nothing after this call runs.
     */
    public void forceQuit()
    {
        Logger.debug(TAG, "Force quit requested, killing all ACE elements");

        if (this.serviceReady) {
            this.onDestroy();
        }

        System.exit(0);
    }

    /**
     * The three clears run in order inside one try, so an exception stops the remaining ones and
     * is only printed.
     */
    public void clearLogs()
    {
        try {
            Logger.debug(TAG, "Clearing log data!");

            this.eventLog.clear();
            this.diagnosticsStore.clearAll();
            this.databaseManager.clear();
        }
        catch (Exception err) {
            err.printStackTrace();
        }
    }

    /**
     * Starts the package manager's "pm clear" command for this package, which wipes the app's data
     * and stops its process; the call does not wait for the command and only prints a failure to
     * start it.
     */
    public void clearAppData()
    {
        try {
            Logger.debug(TAG, "Clearing data, application will exit!");

            String exec = "pm clear " + this.getPackageName();

            Runtime.getRuntime().exec(exec);
        }
        catch (Exception err) {
            err.printStackTrace();
        }
    }

    public boolean isDisabled()
    {
        return false;
    }

    /**
     * Reports serviceReady: true from construction until a store fails to open or no subscriber id
     * is found.
     */
    public boolean isStarted()
    {
        return this.serviceReady;
    }

    /**
     * This and the getters below return null for components that startComponents has not created
     * yet.
     */
    public LocationControllerImpl getLocationController()
    {
        return this.locationController;
    }

    public AppIconCache getSettings2()
    {
        return this.settings;
    }

    public WifiService getNetworkStore()
    {
        return this.networkStore;
    }

    public NetworkStatusMonitor getPortalManager()
    {
        return this.portalManager;
    }

    public NetworkBinder getServiceRunner()
    {
        return this.serviceRunner;
    }

    public InterstitialManager getEventTracker()
    {
        return this.eventTracker;
    }

    public NotificationHelper getUiManager()
    {
        return this.uiManager;
    }

    @Override
    public IBinder onBind(final Intent intent)
    {
        return this.binder;
    }

    /**
     * The binder exists before onCreate, so onBind always has one to return.
     */
    public AceService()
    {
        this.binder = new ServiceBinder();
    }

    @Override
    public void onCreate()
    {
        super.onCreate();

        // Addressed to this package, since implicit broadcasts no longer reach manifest receivers.
        this.sendBroadcast(new Intent("com.galvilio.wam.INIT_APP_UI_CLASS").setPackage(this.getPackageName()));
        AceService.setInstance(this);

        Logger.debug(TAG, "AceService created");

        // The runner is started and handed to ServiceContext before the settings and API setup
        // below.
        this.sysReceiver = new AlarmTaskRunner(this);
        this.sysReceiver.start();

        ServiceContext.getInstance().setHandler(this.sysReceiver);

        ServiceContext.getInstance().setRequests(new DefaultMarker());
        ServiceContext.getInstance().setProber(new ProberFactory());

        // Settings must be in place before resolveSubscriberId, which reads and writes the cached
        // id through them.
        ServiceContext.getInstance().setSettings(new SettingsStore());
        ServiceContext.getInstance().setServerName(this.getClass().getName());
        ServiceContext.getInstance().setClientName("WAM");

        // Configure user identifier, and provide an object to manage opt-in
        // status
        ApiClient.getInstance().setIdentityStore(new PrefsIdentityStore());
        ApiClient.getInstance().setOptInSetting(new AceOptInSetting(this));

        // Register a string describing the build version
        ApiClient.getInstance().setVersionString(this.buildVersionString());

        // Device info and the service listener refresh happen only once an id exists.
        String subscriberId = this.resolveSubscriberId();

        if (subscriberId != null) {
            ApiClient.getInstance().setSubscriberId(subscriberId);

            // The isTablet resource decides the class: true reports "tablet", false reports
            // "phone".
            String deviceClass = isTablet(this.getApplicationContext()) ? "tablet" : "phone";

            // Device info sends platform "android", the OS release, the device class, and the
            // model and maker from Build.
            ApiClient.getInstance().setDeviceInfo(new DeviceInfo("android", Build.VERSION.RELEASE, deviceClass, Build.MODEL, Build.MANUFACTURER));

            ApiClient.getInstance().getServiceListener().refresh();
        }
        else {
            // If subscriberId is still null here, we failed to generate it
            this.serviceReady = false;
        }
    }

    @Override
    public void onDestroy()
    {
        // Teardown runs only while the API service listener is active and startup completed; the
        // stops run in the exact reverse of the start order in startComponents, then the stores
        // close in the reverse of their open order.
        if (ApiClient.getInstance().getServiceListener().isActive() && this.serviceReady) {
            unregisterReceiver(portalClosedReceiver);

            ServiceHub.stopAll();

            this.serviceController.stop();

            this.startupState.unregister();

            this.sessionController.stop();

            this.connectivity.stop();

            this.eventTracker.stop();

            this.uiManager.unregisterListener();

            // broadcastLocation stops the location controller: it disconnects the fused client,
            // posts its update task and unregisters the provider receiver.
            this.locationController.broadcastLocation();

            this.portalManager.stopListening();

            this.networkStore.logDisabledEntries();

            this.wifiMonitor.unregister();

            this.serviceRunner.getHipriHelper().reset();

            this.diagnosticsStore.close();
            this.databaseManager.close();
            this.eventLog.close();
        }
        // Stopped whatever the branch above did, since onCreate started it in every case.
        if (this.sysReceiver != null) {
            this.sysReceiver.stop();
            this.sysReceiver = null;
        }

        Logger.reset();

        super.onDestroy();

        // Cleared after super.onDestroy so that a later service instance can register through
        // setInstance.
        AceService.instance = null;
    }

    @Override
    public int onStartCommand(final Intent intent, final int flags, final int startId)
    {
        Logger.debug(TAG, "AceService started");

        // START_STICKY asks Android to recreate the service after the system kills it, calling
        // this method again, possibly with a null intent.
        return Service.START_STICKY;
    }

    /**
     * Overridable factory for the object stored in ServiceHub.serviceRoot during startComponents.
     */
    protected QualityMonitor createLogger()
    {
        return new QualityMonitor();
    }
}
