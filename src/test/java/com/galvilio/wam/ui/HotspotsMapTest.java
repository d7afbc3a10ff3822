/*
 * Drives the hotspots map in order: a policy server stub registers the app and turns quality on,
 * five venues are added, and the map's markers, a tapped marker's balloon with its quality icon, a
 * geocoded search and a location fix are each checked. PlaceGeocoder stands in for the platform
 * geocoder, so the search for Bandung gets an answer without a network. The waits poll because
 * camera moves and marker placement run as queued tasks.
 */
package com.galvilio.wam.ui;

import android.graphics.Point;
import android.location.Address;
import android.location.Geocoder;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.galvilio.ace.settings.PolicyServers;
import com.galvilio.actions.PolicyManager;
import com.galvilio.api.ApiClient;
import com.galvilio.cache.CacheSync;
import com.galvilio.service.ServiceContext;
import com.galvilio.service.ServiceKey;
import com.galvilio.stubs.server.PolicyApiServer;
import com.galvilio.wam.R;
import com.galvilio.wam.telkom.ui.TelkomWifiUI;
import com.galvilio.wam.ui.fragments.MapBaseFragment;
import com.galvilio.wam.ui.widgets.QualityView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import static com.galvilio.actions.EngineTestBase.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = HotspotsMapTest.PlaceGeocoder.class)
public class HotspotsMapTest extends ScreenTestBase
{
    /** A geocoder that knows one place. */
    @Implements(Geocoder.class)
    public static class PlaceGeocoder
    {
        /**
         * Any name other than exactly "Bandung" gets an empty list, whatever max asks for.
         */
        @Implementation
        protected List<Address> getFromLocationName(String name, int max)
        {
            Address bandung = new Address(Locale.US);
            bandung.setLatitude(-6.9175);
            bandung.setLongitude(107.6191);
            return "Bandung".equals(name) ? Collections.singletonList(bandung) : Collections.<Address>emptyList();
        }
    }

    private AbstractMapFragment openMap(TelkomWifiUI ui, String url) throws Exception
    {
        ui.getTabManager().navigateTo(url);
        // The page is found by its fixed tag, so a url with a query still finds the same map page.
        return (AbstractMapFragment) ui.getSupportFragmentManager().findFragmentByTag("prav://hotspots/map");
    }

    /** Waits up to 30 s for the camera to settle and the marker task, queued behind other tasks, to place its markers. */
    private static List<Marker> markers(AbstractMapFragment page, int expected) throws Exception
    {
        long end = System.currentTimeMillis() + 30000;
        // It keeps looping while the count differs, so too many markers keep it waiting just as
        // too few do; after 30 s it returns what is shown and the caller's assertions decide.
        while (page.map.getMarkers().size() != expected && System.currentTimeMillis() < end)
        {
            idle();
            SystemClock.sleep(50);
            // Moves the main looper's clock 2 s each round so delayed posts, such as the
            // camera-settle callback, come due.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        }
        return page.map.getMarkers();
    }

    @Test
    public void mapShowsMarkersAndBalloonsWithQualityFollowsSearchesAndGetsTheLocation() throws Exception
    {
        // The shipped policy turns quality of experience on; the policy server answers quality from
        // the shipped hotspots file (Cafe Thamrin, id 1: 85). Registered by "Get policy" once the
        // start's registration to the default server has given up; the test's venues then replace
        // the synced ones.
        PolicyApiServer server = new PolicyApiServer(new File("stubs/data/policies"), new File("stubs/data/hotspots.json"), 0);
        PolicyManager.getInstance().setLocalActionAndEvaluate("ace.policyServers", new PolicyServers(server.baseUrl()));
        // checkSession is retried only while unauthenticated; the wait ends once quality is on,
        // the cache sync is idle and the stats hold ServiceKey(1, "h1").
        waitFor("registration, the policy and the hotspot sync", 40, () -> {
            if (!ApiClient.getInstance().isAuthenticated())
            {
                ApiClient.getInstance().checkSession();
            }
            return MapBaseFragment.isQualityEnabled() && CacheSync.isIdle()
                   && ServiceContext.getInstance().getStats().getKeys().contains(new ServiceKey(1, "h1"));
        });
        assertTrue(MapBaseFragment.isQualityEnabled());
        addHotspots();
        AbstractMapFragment page = openMap(launch(null), "prav://hotspots/map");

        List<Marker> shown = markers(page, 3);
        // The camera is expected on Cafe Thamrin's coordinates from addHotspots, to within 1e-4
        // degrees.
        assertEquals(-6.2297465, page.map.getCameraPosition().target.latitude, 1e-4);
        assertEquals(106.829518, page.map.getCameraPosition().target.longitude, 1e-4);
        // Cafe Thamrin, Plaza Senayan and one cluster for the two kiosks; Surabaya is out of view.
        assertEquals(3, shown.size());
        LatLngBounds view = page.map.getProjection().getVisibleRegion().latLngBounds;
        Marker cafe = null;
        for (Marker marker : shown)
        {
            LatLng at = marker.getPosition();
            // Only latitude is checked against the visible bounds.
            assertTrue(at.latitude > view.southwest.latitude && at.latitude < view.northeast.latitude);
            // Keeps the last marker titled Cafe Thamrin; if none is, cafe stays null and the
            // projection call below throws.
            cafe = "Cafe Thamrin".equals(marker.getTitle()) ? marker : cafe;
        }
        Point tap = page.map.getProjection().toScreenLocation(cafe.getPosition());
        // A down and an up 10 ms apart at the same pixel, sent through the wrapper view, make a
        // tap on the marker that opens its info window.
        page.mapWrapper.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, tap.x, tap.y, 0));
        page.mapWrapper.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, tap.x, tap.y, 0));

        assertTrue(cafe.isInfoWindowShown());
        assertEquals("Cafe Thamrin", ((TextView) page.mapView.findViewById(R.id.balloon_title)).getText().toString());
        assertEquals("Jl. Thamrin 1", ((TextView) page.mapView.findViewById(R.id.balloon_subtext)).getText().toString());
        QualityView quality = (QualityView) page.mapView.findViewById(R.id.balloon_quality);
        // The quality icon becomes visible after the balloon itself, so it is polled for up to 20
        // s while the server is still running.
        waitFor("the balloon's quality", 20, () -> quality.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, quality.getVisibility());
        // For Cafe Thamrin's score of 85, the balloon is expected to show the "great" quality
        // drawable.
        assertEquals(R.drawable.balloon_qns_great, shadowOf(quality.getDrawable()).getCreatedFromResId());
        server.stop();

        // The query hook is called directly; PlaceGeocoder resolves Bandung to -6.9175, 107.6191.
        page.onQueryChanged("prav://hotspots/map?search=Bandung");
        // -6.5 lies between the Jakarta start near -6.23 and Bandung's -6.9175, so passing it
        // shows the camera has moved south.
        waitFor("the camera on Bandung", 30, () -> page.map.getCameraPosition().target.latitude <= -6.5);
        assertEquals(-6.9175, page.map.getCameraPosition().target.latitude, 1e-3);
        assertEquals(107.6191, page.map.getCameraPosition().target.longitude, 1e-3);

        // locate resends the fix until the interface binder holds a location, which is then read
        // back here.
        locate(LocationManager.GPS_PROVIDER, -6.2, 106.8);
        assertEquals(-6.2, ServiceContext.getInstance().getInterfaceBinder().getLastLocation().latitude, 1e-6);
    }
}
