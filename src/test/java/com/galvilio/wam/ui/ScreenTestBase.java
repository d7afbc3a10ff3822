package com.galvilio.wam.ui;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvilio.lib.json.core.model.JsonObject;
import com.galvilio.policy.GeoLocation;
import com.galvilio.policy.NetworkType2;
import com.galvilio.policy.Venue;
import com.galvilio.policy.UrlLink;
import com.galvilio.service.ServiceContext;
import com.galvilio.actions.EngineTestBase;
import com.galvilio.service.ServiceHub;
import com.galvilio.wam.R;
import com.galvilio.wam.service.database.HotspotStore;
import com.galvilio.wam.telkom.TelkomAceService;
import com.galvilio.wam.telkom.ui.TelkomWifiUI;
import com.galvilio.wam.ui.fragments.HotspotsListFragment;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts TelkomAceService as the system would, lets the activity bind to it, and gives the policy's
 * navigation items: Home, Hotspots and Settings. Each test class runs in its own JVM and starts the
 * service once, so nothing is torn down.
 */
public abstract class ScreenTestBase
{
    protected Application app;
    protected ServiceController<TelkomAceService> service;
    protected ActivityController<TelkomWifiUI> controller;

    @Before
    public void startService() throws Exception
    {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                                       Manifest.permission.ACCESS_FINE_LOCATION);
        service = Robolectric.buildService(TelkomAceService.class).create();
        idle();

        Intent bind = new Intent(app, TelkomAceService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                bind, new ComponentName(app, TelkomAceService.class), service.get().onBind(bind));

        navBar("home", "hotspots", "settings");
    }

    /** Gives the policy's navigation items, one prav:// page each. */
    protected static void navBar(String... pages) throws Exception
    {
        List<UrlLink> links = new ArrayList<UrlLink>();
        for (String page : pages)
        {
            links.add(new UrlLink(new JsonObject("{\"url\":\"prav://" + page + "\",\"display\":\"both\","
                                                 + "\"name\":{\"default\":\"" + page + "\"}}")));
        }
        ServiceContext.getInstance().getNetworkState().setNetworks(links, true);
    }

    /** Four venues of the default "personal" partner in central Jakarta, two of them side by side, and one in Surabaya. */
    protected static void addHotspots()
    {
        HotspotStore store = (HotspotStore) ServiceContext.getInstance().getStats();
        store.add(venue(1, "Cafe Thamrin", "Jl. Thamrin 1", -6.2297465, 106.829518));
        store.add(venue(2, "Plaza Senayan", "Jl. Asia Afrika 8", -6.2247, 106.8295));
        store.add(venue(3, "Kios A", "Jl. Sudirman 2", -6.2347, 106.8295));
        store.add(venue(4, "Kios B", "Jl. Sudirman 3", -6.2348, 106.8296));
        store.add(venue(5, "Tunjungan", "Jl. Tunjungan 9", -7.2575, 112.7521));
        store.size();
    }

    /** The list page shows the four Jakarta venues nearest first around -6.2350, 106.8295. */
    protected static void assertListedNearestFirst(TelkomWifiUI ui)
    {
        HotspotsListFragment list = (HotspotsListFragment) ui.getSupportFragmentManager()
                .findFragmentByTag("prav://hotspots/list");
        assertNotNull(list);
        LinearLayout rows = (LinearLayout) list.getView().findViewById(R.id.offlineHotspots_hotspots);
        String[] nearestFirst = {"Kios B", "Kios A", "Cafe Thamrin", "Plaza Senayan"};
        assertEquals(nearestFirst.length, rows.getChildCount());
        for (int i = 0; i < nearestFirst.length; i++)
        {
            TextView name = (TextView) rows.getChildAt(i).findViewById(R.id.hotspotrow_name);
            assertEquals(nearestFirst[i], name.getText().toString());
        }
    }

    private static Venue venue(int id, String name, String address, double lat, double lon)
    {
        return new Venue(id, "e" + id, new GeoLocation(lat, lon), 0, name, address, "", null, "personal");
    }

    protected static void online(boolean enabled)
    {
        ServiceHub.store.setConnected(NetworkType2.WIFI, true);
        ServiceHub.store.setUsable(NetworkType2.WIFI, enabled);
    }

    /** A location fix from the provider, as the shadowed LocationManager reports it, until the service holds one. */
    protected void locate(String provider, double latitude, double longitude) throws InterruptedException
    {
        Location fix = new Location(provider);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setAccuracy(10);
        fix.setTime(System.currentTimeMillis());
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        for (int i = 0; i < 50 && ServiceContext.getInstance().getInterfaceBinder().getLastLocation() == null; i++)
        {
            shadowOf(manager).simulateLocation(fix);
            idle();
        }
    }

    /** Starts the launcher activity and lets it connect to the service. */
    protected TelkomWifiUI launch(Intent intent) throws InterruptedException
    {
        controller = Robolectric.buildActivity(TelkomWifiUI.class, intent).setup();
        idle();
        return controller.get();
    }

    /** Runs what the main looper and the service's handler have queued so far. */
    protected static void idle() throws InterruptedException
    {
        EngineTestBase.idle();
    }
}
