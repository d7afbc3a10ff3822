/*
 * Tracks the mobile network for the portal layer: service state, signal readings, SIM state, the
 * data connection, and whether mobile data may be used. startListening registers the connectivity,
 * SIM and phone-state callbacks. Each callback queues a task on ServiceHub.handler that writes
 * back into this object's package-private fields and into ServiceHub.store. The observer hooks add
 * the data-state receiver and the store listener. notifier holds the latest isBusy result, and
 * PeriodicRefresher re-polls it every 20 seconds when Wi-Fi is usable, the notifier is off and
 * observers exist. The getters map telephony values onto what PortalBase asks for.
 */
package com.galvilio.wam.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;
import android.telephony.TelephonyManager;

import com.galvilio.f.portalcheck.StateListener;
import com.galvilio.policy.MobileNetworkId;
import com.galvilio.policy.NetworkType;
import com.galvilio.policy.NetworkType2;
import com.galvilio.policy.ServiceState2;
import com.galvilio.policy.TrafficCounter;
import com.galvilio.connectivity.Availability;
import com.galvilio.connectivity.PortalBase;
import com.galvilio.service.ServiceContext;
import com.galvilio.service.ServiceHub;
import com.galvilio.util.BooleanState;
import com.galvilio.util.NetworkUtil;
import com.galvilio.util.ScheduledTask;
import com.galvilio.i.logging.Logger;
import com.galvilio.wam.AppUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class NetworkStatusMonitor extends PortalBase {
    static final String LOG_TAG = NetworkStatusMonitor.class.getName();

    /**
     * The map is static and filled by the constructor, mapping ServiceState integer states to
     * ServiceState2. States it does not contain are treated as UNKNOWN by ServiceStateTask.
     */
    static final Map<Integer, ServiceState2> serviceStateMap = new TreeMap <> () ;

    final ConnectivityManager connectivityManager ;
    final TelephonyManager telephonyManager ;

    /**
     * This flag guards startListening and stopListening, so each registration and its matching
     * unregistration happen once per cycle.
     */
    private boolean listening = false ;

    /**
     * Set only when onFirstObserverAdded actually registered, so onLastObserverRemoved unregisters
     * only what was registered.
     */
    private boolean dataStateRegistered = false ;

    /**
     * Both flags are written by queued tasks. ServiceStateTask sets inService for in-service or
     * emergency-only states. ConnectivityTask and startListening set dataConnected.
     */
    boolean    inService = false,
               dataConnected = false ;

    /**
     * Null until getSsids finds a matching interface while data is connected; after that the list
     * is reused by later calls.
     */
    private List < String > mobileInterfaces = null ;

    /**
     * Set in startListening. Until then updateRefresh and the observer hooks do nothing, and
     * isBusy returns false.
     */
    private boolean telephonyAvailable = false;
    /**
     * isBusy requires a ready SIM only when the phone type is GSM.
     */
    private boolean        isGsm ;

    ServiceState2          serviceState = ServiceState2.UNKNOWN ;

    /**
     * These hold sentinel values until the first SignalStrengthTask: -1 for level and quality,
     * Integer.MAX_VALUE for dBm. simState is the SIM state read in startListening and serves as
     * SimStateTask's baseline.
     */
    int signalLevel = -1,
        signalDbm =  Integer.MAX_VALUE,
        signalQuality = -1,
        simState = TelephonyManager.SIM_STATE_ABSENT ;

    private int            lastNetworkType = -1;
    private ScheduledTask  refresher ;

    /**
     * Interface-name prefixes that getSsids treats as mobile interfaces.
     */
    private final List < String > mobilePrefixes ;

    /**
     * Both fields stay null when the reflection in the constructor fails; isBusy then falls back
     * to true.
     */
    private final Method getMobileDataEnabledMethod;
    private final Object dataService;

    private final BroadcastReceiver connectivityReceiver = new ConnectivityReceiver ( this ) ;
    final StateListener networkChangeListener = new NetworkChangeListener(this);

    private final BroadcastReceiver dataStateReceiver   = new DataStateReceiver    ( this )  ;
    /**
     * Starts enabled and holds the last isBusy result.
     */
    final BooleanState notifier = new ListenerNotifier ( this, true ) ;

    private final PhoneStateListener phoneStateListener = new PhoneStateCallback ( this ) ;
    private final BroadcastReceiver simStateReceiver = new SimStateReceiver(this);

    public NetworkStatusMonitor() {
        refresher       = new PeriodicRefresher ( this, ServiceHub.handler ) ;

        // AceService.getInstance() must already be available here, because both system services
        // are fetched from it.
        connectivityManager = (ConnectivityManager) AceService.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        telephonyManager    = (TelephonyManager) AceService.getInstance().getSystemService(Context.TELEPHONY_SERVICE);

        mobilePrefixes = new ArrayList<>(4);

        mobilePrefixes.add("rmnet");
        mobilePrefixes.add("pdp");
        mobilePrefixes.add("vsnet");
        mobilePrefixes.add("gprs");

        // Each construction puts the same four entries again, so the map's contents do not change.
        serviceStateMap.put(ServiceState.STATE_IN_SERVICE,     ServiceState2.IN_SERVICE ) ;
        serviceStateMap.put(ServiceState.STATE_OUT_OF_SERVICE, ServiceState2.OUT_OF_SERVICE ) ;
        serviceStateMap.put(ServiceState.STATE_EMERGENCY_ONLY, ServiceState2.EMERGENCY_ONLY ) ;
        serviceStateMap.put(ServiceState.STATE_POWER_OFF,      ServiceState2.POWER_OFF ) ;

        ServiceContext.getInstance().setRoutingPolicy( this ) ;

        // hidden API used to read the mobile data setting
        Object service = null ;
        Method getMobileDataEnabled = null ;

        try {
            // Reads the manager's private mService field and looks up getMobileDataEnabled on that
            // object's class. Any failure, such as the field or method being absent, leaves both
            // locals null.
            Field s = Class.forName(connectivityManager.getClass().getName()).getDeclaredField("mService");

            s.setAccessible(true);

            service = s.get(connectivityManager);

            Method m = Class.forName(service.getClass().getName()).getDeclaredMethod("getMobileDataEnabled");

            m.setAccessible(true);

            getMobileDataEnabled = m;
        } catch (Exception e) {
        }

        dataService                = service ;
        getMobileDataEnabledMethod = getMobileDataEnabled;

        isGsm = telephonyManager.getPhoneType() == TelephonyManager.PHONE_TYPE_GSM;
    }

    /**
     * Schedules the refresher for 20 seconds when the store marks Wi-Fi usable, the notifier is
     * off and observers exist; otherwise it calls dispatchIfScheduled. Example: Wi-Fi usable,
     * notifier false and one observer schedules the refresher; the same with the notifier true
     * takes the else branch.
     */
    final void updateRefresh () {
        if (telephonyAvailable) {
            if ( ServiceHub.store.getUsableFlags().get(
                 NetworkType2.WIFI.getIndex() ) &&
                 !notifier.isEnabled() &&
                 !observers.isEmpty() )
                refresher.scheduleAfter(20000L, false) ;
            else refresher.dispatchIfScheduled() ;
        }
    }

    @Override
    public boolean isActive() {
        return dataConnected ;
    }

    @Override
    public boolean isSecure() {
        return inService ;
    }

    @Override
    public String getSsid() {
        // The operator name stands in as the network's display name.
        return telephonyManager.getNetworkOperatorName () ;
    }

    /**
     * Finds mobile network Interfaces (based on their names, stored in mobilePrefixes list).
     * Caches the value after the first call.
     */
    @Override
    public synchronized List < String > getSsids () {
        // Scans only while mobile data is connected and nothing is cached. Once the list exists,
        // later calls skip the scan, so interfaces that appear afterwards are not added.
        if (mobileInterfaces == null && isActive() ) {
            try
            {
                Enumeration<NetworkInterface> e = NetworkInterface.getNetworkInterfaces();

                while (e.hasMoreElements()) {
                    NetworkInterface nif = e.nextElement();

                    if(nif != null && nif.getName() != null) {
                        String ifaceName = nif.getName();
                        Logger.debug(LOG_TAG, "Checking iface name (whether it's a mobile network): " + ifaceName);

                        // The first matching prefix adds the name and the break stops checking
                        // further prefixes, so each interface is added at most once per scan.
                        // Example: rmnet0 matches rmnet.
                        for (String pref : mobilePrefixes) {
                            if (ifaceName.startsWith(pref)) {
                                if(mobileInterfaces == null) { // init the list
                                    mobileInterfaces = new ArrayList < String > ();
                                }
                                mobileInterfaces.add(ifaceName);
                                Logger.debug(LOG_TAG, "Found a mobile interface name: " + ifaceName);
                                break;
                            }
                        }
                    }
                }
            }
            catch(Exception e) {
                // A failure partway through the scan keeps whatever names were added before it.
                Logger.debug( LOG_TAG, "getInterfaceIdentifier(): getNetworkInterfaces() threw an exception: " +
                                         e + "; Not setting ifaceNames " );

            }
        }

        // Callers get a copy, or null when nothing was found, so they cannot change the cache.
        return mobileInterfaces != null ? new ArrayList < String > ( mobileInterfaces ) : null ;
    }

    @Override
    public TrafficCounter getType() {
        // Sums transmit and receive byte counts over every known mobile interface and returns null
        // when none are known. Example: rmnet0 with tx 100 and rmnet1 with tx 50 gives txBytes
        // 150.
        List < String > mobileIfaces = getSsids () ;

        if (mobileIfaces == null) {
            return null;
        }

        long txBytes = 0, rxBytes = 0;

        for (String ssid : mobileIfaces) {
            txBytes += AppUtils.getTxBytes(ssid);
            rxBytes += AppUtils.getRxBytes(ssid);
        }

        return new TrafficCounter(txBytes, rxBytes);
    }

    @Override
    protected void onFirstObserverAdded() {
        // Registers only when telephony is available and records that in dataStateRegistered. The
        // notifier is refreshed at once instead of waiting for the first broadcast.
        if (telephonyAvailable) {
            IntentFilter filter = new IntentFilter();

            filter.addAction("android.intent.action.ANY_DATA_STATE");
            AceService.getInstance().registerReceiver(dataStateReceiver, filter);
            ServiceHub.store.addListener(networkChangeListener);
            dataStateRegistered = true;
            notifier.setEnabled(isBusy());
        }
    }

    @Override
    public int getPriority() {
        // The signal quality level from SignalStrengthTask, or -1 before any reading.
        return signalQuality;
    }

    @Override
    protected void onLastObserverRemoved() {
        if (telephonyAvailable) {
            updateRefresh();
        }
        // Unregisters only if onFirstObserverAdded registered, so a receiver that was never
        // registered is not unregistered.
        if (dataStateRegistered) {
            dataStateRegistered = false;
            ServiceHub.store.removeListener(networkChangeListener);
            AceService.getInstance().unregisterReceiver(dataStateReceiver);
        }
    }

    @Override
    public int getMaxCount() {
        // The ASU level, or -1 before any reading.
        return signalLevel ;
    }

    @Override
    public int getCurrentCount() {
        // The signal strength in dBm, or Integer.MAX_VALUE before any reading.
        return signalDbm ;
    }

    @Override
    public ServiceState2 getPolicy() {
        return serviceState ;
    }

    @Override
    public MobileNetworkId getLowerBound() {
        // Passes the registered network's operator code to parseCode.
        return parseCode(telephonyManager.getNetworkOperator());
    }

    @Override
    public MobileNetworkId getUpperBound() {
        // Reads the SIM operator only when the SIM is ready; otherwise returns null.
        return ((telephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY) ?
                parseCode(telephonyManager.getSimOperator()) : null);
    }


    @Override
    public Availability getAvailability() {
        // Only absent and ready are told apart; every other SIM state, such as PIN required, gives
        // UNKNOWN.
        switch(telephonyManager.getSimState()) {
            case TelephonyManager.SIM_STATE_ABSENT:  return Availability.ABSENT ;
            case TelephonyManager.SIM_STATE_READY:   return Availability.READY ;

            default:                                 return Availability.UNKNOWN ;
        }
    }

    @Override
    public NetworkType getMode() {
        // Groups raw telephony network types into three classes. CDMA, 1xRTT, GPRS and EDGE map to
        // GSM. The HSPA, UMTS and EVDO types map to UMTS. LTE and EHRPD map to LTE. Anything else
        // returns UNKNOWN and is logged.
        switch (telephonyManager.getNetworkType())
        {
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:    return NetworkType.GSM;

            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0: return NetworkType.UMTS;
            case TelephonyManager.NETWORK_TYPE_LTE:
            case TelephonyManager.NETWORK_TYPE_EHRPD: return NetworkType.LTE ;
            case TelephonyManager.NETWORK_TYPE_UNKNOWN:
            {
                Logger.debug(LOG_TAG, "Network mode reported unknown");
                return NetworkType.UNKNOWN;
            }

            default:
            {
                Logger.debug(LOG_TAG, "Network mode unknown: " +
                                        Integer.toString(telephonyManager.getNetworkType ( )));

                return NetworkType.UNKNOWN;
            }
        }
    }

    @Override
    public boolean isConnected() {
        // Returns the telephony manager's roaming state; isBusy uses it to decide whether the data
        // roaming setting applies.
        return telephonyManager.isNetworkRoaming();
    }

    @Override
    public boolean isBusy() {
        // Mobile data counts as usable only when telephony is present, the phone is in service or
        // emergency-only service, and, on GSM, the SIM is ready. When roaming, data roaming must
        // also be enabled, and a missing setting counts as off. Example: roaming with DATA_ROAMING
        // 0 returns false.
        if (!telephonyAvailable || !isSecure () || (isGsm && (telephonyManager.getSimState() !=
            TelephonyManager.SIM_STATE_READY))) return false ;

        if (isConnected ()) {
            try {
                if (Settings.Secure.getInt(
                    AceService.getInstance ().getContentResolver(), Settings.Secure.DATA_ROAMING) == 0)
                    return false ;
            }
            catch (Settings.SettingNotFoundException snfe) {
                return false ;
            }
        }

        // assumed enabled when the hidden API cannot be queried
        boolean result = true;

        // A null Boolean or any reflection failure, including the null method left by the
        // constructor, is caught and leaves result at true.
        try {
            result = (Boolean) getMobileDataEnabledMethod.invoke(dataService, (Object[]) null);
        }
        catch (Exception e) { }

        return result ;
    }

    public void startListening () {
        // On the first call, this primes dataConnected and the store, registers the connectivity
        // and SIM receivers and the phone-state listener, then sets telephonyAvailable and
        // simState.
        if (!listening) {
            listening = true ;

            // dataConnected is primed here so the store gets a correct connected flag before any
            // connectivity broadcast arrives.
            dataConnected = NetworkUtil.isNetworkTypeConnected (
                    connectivityManager , ConnectivityManager.TYPE_MOBILE ) ||

                            NetworkUtil.isNetworkTypeConnected (
                    connectivityManager , ConnectivityManager.TYPE_MOBILE_HIPRI ) ;

            IntentFilter filter = new IntentFilter () ;

            filter.addAction( Intent.ACTION_AIRPLANE_MODE_CHANGED );
            filter.addAction( ConnectivityManager.CONNECTIVITY_ACTION );

            // The store's connected flag for the current type is written before the connectivity
            // receiver is registered.
            ServiceHub.store.setConnected         ( getState(), isActive () ) ;
            AceService.getInstance().registerReceiver ( connectivityReceiver, filter ) ;

            try {
                telephonyManager.listen ( phoneStateListener,
                    PhoneStateListener.LISTEN_SERVICE_STATE |
                    PhoneStateListener.LISTEN_CELL_LOCATION |
                    PhoneStateListener.LISTEN_SIGNAL_STRENGTHS ) ;
            } catch (SecurityException e) {
                // cell location updates need a location permission; retry without them
                telephonyManager.listen( phoneStateListener,
                    PhoneStateListener.LISTEN_SERVICE_STATE |
                    PhoneStateListener.LISTEN_SIGNAL_STRENGTHS );
            }

            PackageManager pm = AceService.getInstance().getPackageManager();
            // Any declared telephony feature counts. If none is declared, a non-null mobile
            // NetworkInfo is taken as enough.
            telephonyAvailable  = pm.hasSystemFeature(PackageManager.FEATURE_TELEPHONY) ||
                                  pm.hasSystemFeature(PackageManager.FEATURE_TELEPHONY_CDMA) ||
                                  pm.hasSystemFeature(PackageManager.FEATURE_TELEPHONY_GSM);

            if(!telephonyAvailable) {
                telephonyAvailable  = connectivityManager.getNetworkInfo( ConnectivityManager.TYPE_MOBILE ) != null; // fallback check
            }

            AceService.getInstance().registerReceiver(simStateReceiver, new IntentFilter("android.intent.action.SIM_STATE_CHANGED"));
            // The SIM state is read after the SIM receiver is registered and becomes the baseline
            // SimStateTask compares against.
            simState = telephonyManager.getSimState();
        }
    }

    public void stopListening () {
        // Undoes startListening, except for the data-state receiver, which the observer hooks own;
        // LISTEN_NONE stops all phone-state callbacks.
        if (listening) {
            listening = false ;

            AceService.getInstance().unregisterReceiver ( simStateReceiver );
            AceService.getInstance().unregisterReceiver (connectivityReceiver);

            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        }
    }

}
