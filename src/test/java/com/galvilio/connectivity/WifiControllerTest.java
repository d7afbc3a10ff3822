/*
 * Drives WifiService through a subclass that sets the current connection directly, with
 * Robolectric's WifiManager underneath. setUp installs a provider stub whose two partner offers
 * map p1 to category home (order 1) and p2 to public (order 2), with auto-connect on for home and
 * off for public, and adds a Home and a Cafe profile. The scan helper feeds shadow scan results
 * through the event listener and runs the retry timer at once. The tests then read
 * pendingProfiles, the configured networks or the Wi-Fi enabled state.
 */
package com.galvilio.connectivity;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import com.galvilio.diagnostics.EventLog;
import com.galvilio.lib.json.core.model.JsonObject;
import com.galvilio.network.policy.ScanCandidate;
import com.galvilio.policy.AuthType;
import com.galvilio.policy.OfferCategory;
import com.galvilio.policy.PartnerOffer;
import com.galvilio.policy.SecurityType;
import com.galvilio.policy.WifiNetwork;
import com.galvilio.service.ServiceContext;
import com.galvilio.util.JsonBoolean;
import com.galvilio.util.Tagged;
import com.galvilio.wam.service.SecurityInfo;
import com.galvilio.wam.service.WifiService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowScanResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * WifiService (the app's WifiController) against Robolectric's WifiManager.
 */
@RunWith(RobolectricTestRunner.class)
public class WifiControllerTest
{
    /** Sets the current connection the way WifiService.updateWifiState does. */
    static class Wifi extends WifiService
    {
        /**
         * Builds a WifiService on the given context with no extra setup.
         */
        Wifi(Context context)
        {
            super(context);
        }

        void join(String ssid, SecurityType type)
        {
            // Sets only the fields this helper writes, ssidProperty and currentConnection. A null
            // type leaves no current connection.
            ssidProperty.setValue(ssid);
            currentConnection = type == null ? null : new SecurityInfo(type, AuthType.NONE);
        }
    }

    private WifiManager wifiManager;
    private Wifi wifi;
    /**
     * Home belongs to partner p1 and so to category home, which auto-connects. Cafe belongs to p2
     * and so to public, which does not.
     */
    private final WifiNetwork home = profile("Home", SecurityType.WPA2_PSK, "p1");
    private final WifiNetwork cafe = profile("Cafe", SecurityType.WPA_PSK, "p2");

    private static WifiNetwork profile(String ssid, SecurityType type, String partner)
    {
        // Every profile uses no auth type and the same password, so the profiles differ only in
        // SSID, security type and partner.
        return new WifiNetwork(ssid, false, type, AuthType.NONE, "secret", null, partner, true);
    }

    private static JsonObject json(String text) throws Exception
    {
        return new JsonObject(text);
    }

    @Before
    public void setUp() throws Exception
    {
        Context context = RuntimeEnvironment.getApplication();
        wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        wifi = new Wifi(context);

        // The same anonymous stub as in ProviderManagerTest; here it only carries the offers and
        // categories that put each profile in a category.
        ProviderManager providers = new ProviderManager()
        {
            public List<String> getProviderList() { return null; }
            public void refreshProviders() { }
            public void selectProvider(String pkg) { }
        };
        ServiceContext.getInstance().setNetworkState(providers);
        providers.setPartnerOffers(Arrays.asList(
                new PartnerOffer(json("{\"partner\":\"p1\",\"category\":\"home\",\"displayName\":{}}")),
                new PartnerOffer(json("{\"partner\":\"p2\",\"category\":\"public\",\"displayName\":{}}"))));
        Map<String, OfferCategory> categories = new HashMap<String, OfferCategory>();
        String[] names = { "home", "public" };
        // Orders are given as i + 1, so home gets order 1 and public gets order 2. This is the
        // order that candidatesFollowTheCategoryOrderNotTheScanOrder expects.
        for (int i = 0; i < names.length; i++)
        {
            categories.put(names[i], new OfferCategory(json("{\"category\":\"" + names[i]
                    + "\",\"order\":" + (i + 1) + ",\"isUserSettable\":true,\"displayName\":{}}")));
        }
        providers.setResolvedProviders(categories);

        wifi.updateConfig(new Tagged<JsonBoolean>(new JsonBoolean(true), false));
        Map<String, Tagged<JsonBoolean>> autoConnect = new HashMap<String, Tagged<JsonBoolean>>();
        // Only home auto-connects here; the category-order test switches public on as well.
        autoConnect.put("home", new Tagged<JsonBoolean>(new JsonBoolean(true), false));
        autoConnect.put("public", new Tagged<JsonBoolean>(new JsonBoolean(false), false));
        wifi.updateConfigs(autoConnect);
        wifi.setEnabled(true);
        // Each addProfile must succeed; the tests rely on both profiles being stored, in the order
        // Home then Cafe.
        assertTrue(wifi.addProfile(home, null));
        assertTrue(wifi.addProfile(cafe, null));
    }

    /** Package members of WifiController are reached through the base type. */
    private WifiController controller()
    {
        // Returning the subclass as WifiController gives the tests access to package members such
        // as retryTimer and pendingProfiles.
        return wifi;
    }

    /** The OS reports a scan; WifiIntentTask hands it on and the 5 s timer runs. */
    private void scan(String... ssids)
    {
        List<ScanResult> results = new ArrayList<ScanResult>();
        for (String ssid : ssids)
        {
            // All results share one BSSID, WPA2-PSK capabilities, a -50 dBm level and 2412 MHz, so
            // SSID is the only field that differs between scanned networks.
            results.add(ShadowScanResult.newInstance(ssid, "00:11:22:33:44:55", "[WPA2-PSK-CCMP][ESS]", -50, 2412));
        }
        shadowOf(wifiManager).setScanResults(results);
        List<ScanCandidate> candidates = new ArrayList<ScanCandidate>();
        for (ScanResult result : wifiManager.getScanResults())
        {
            candidates.add(WifiService.fromScanResult(result));
        }
        wifi.eventListener.onScanResults(candidates);
        // A scan must arm the retry timer. Running it directly stands in for the 5 second wait.
        assertTrue(controller().retryTimer.isScheduled());
        controller().retryTimer.run();
    }

    private List<String> configuredSsids()
    {
        List<String> ssids = new ArrayList<String>();
        for (WifiConfiguration config : wifiManager.getConfiguredNetworks())
        {
            ssids.add(config.SSID);
        }
        return ssids;
    }

    @Test
    public void scanWithKnownNetworkConnectsIt()
    {
        // Stranger matches no profile, and Cafe matches but its category does not auto-connect.
        scan("Home", "Cafe", "Stranger");

        // Both known networks are candidates; only the one whose category auto-connects is joined.
        assertEquals(Arrays.asList(home, cafe), wifi.getProfiles());
        // Only Home is pending, and Home is the only network added to the WifiManager's configured
        // list.
        assertEquals(Arrays.asList(home), controller().pendingProfiles);
        assertEquals(Arrays.asList("\"Home\""), configuredSsids());
    }

    @Test
    public void candidatesFollowTheCategoryOrderNotTheScanOrder()
    {
        // The map from getConfigs is copied so that public can be switched on without changing
        // home's entry.
        Map<String, Tagged<JsonBoolean>> all = new HashMap<String, Tagged<JsonBoolean>>(wifi.getConfigs());
        all.put("public", new Tagged<JsonBoolean>(new JsonBoolean(true), false));
        wifi.updateConfigs(all);

        // Cafe comes first in the scan but Home is pending first, because home has order 1 and
        // public has order 2.
        scan("Cafe", "Home");

        assertEquals(Arrays.asList(home, cafe), controller().pendingProfiles);
    }

    @Test
    public void disabledNetworkStaysOffUntilItsTimeRunsOut() throws InterruptedException
    {
        wifi.join("Home", SecurityType.WPA2_PSK);
        // Disables the current network, Home, for 1500 ms with the poor-quality reason. The event
        // is logged under a key that names that reason.
        wifi.connectToPreferred(1500, DisableReason.POOR_QUALITY, null);
        assertEquals("Home", wifi.getTrackedSsid());
        assertNotNull(EventLog.getInstance().get("wifiController.disabled.poorQuality"));

        // After leaving Home, a scan within the 1500 ms window must not make Home pending.
        wifi.join("", null);
        scan("Home");
        assertTrue(controller().pendingProfiles.isEmpty());

        // The controller reads System.currentTimeMillis, which Robolectric's clock does not move.
        Thread.sleep(1600);
        // After 1600 ms of real time the 1500 ms window has passed, and Home is pending again.
        scan("Home");
        assertEquals(Arrays.asList(home), controller().pendingProfiles);
    }

    @Test
    public void untimedDisableWithNoReplacementTurnsWifiOff()
    {
        wifi.setDefaultConfig(new Tagged<JsonBoolean>(new JsonBoolean(true), false));
        wifi.join("Home", SecurityType.WPA2_PSK);
        // A duration of -1 disables without a time limit. Cafe is not in range, so no other
        // network replaces Home and Wi-Fi is switched off.
        wifi.connectToPreferred(-1, DisableReason.UNSECURE, null);

        assertTrue(wifi.disableRequested);
        assertFalse(wifiManager.isWifiEnabled());
    }

    @Test
    public void removeProfileDropsEveryCompatibleEntryAndItsState()
    {
        // A second Home entry, with a different security type and partner, is accepted alongside
        // the first, which gives three connections.
        assertTrue(wifi.addProfile(profile("Home", SecurityType.WPA_PSK, "p2"), null));
        assertEquals(3, wifi.getConnections().size());

        // The profile passed has partner p3, which no stored entry has. Both Home entries,
        // WPA2_PSK with p1 and WPA_PSK with p2, must still be removed, leaving only Cafe.
        wifi.removeProfile(profile("Home", SecurityType.WPA_PSK, "p3"));

        assertTrue(wifi.findProfiles("Home", null, null).isEmpty());
        assertEquals(1, wifi.getConnections().size());
    }
}
