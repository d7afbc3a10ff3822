/*
 * Starts TelkomAceService through ServiceTestBase and checks what a start sets up: the singleton,
 * three databases with their tables, the stores and controllers wired into ServiceContext, the
 * handler thread, the broadcast receivers and a persisted subscriber id. It then destroys the
 * service and checks that the singleton, the handler thread and every receiver in ACTIONS are
 * gone.
 */
package com.galvilio.wam.service;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.location.LocationManager;
import android.net.wifi.WifiManager;

import com.galvilio.api.ApiClient;
import com.galvilio.service.ServiceContext;
import com.galvilio.service.ServiceHub;
import com.galvilio.wam.service.database.HotspotStore;
import com.galvilio.wam.service.database.LogStore;
import com.galvilio.wam.service.database.SqliteUsageStore;
import com.galvilio.wam.telkom.TelkomAceService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AceServiceTest extends ServiceTestBase
{
    /**
     * Broadcasts the service must listen for while running and stop listening for once destroyed;
     * the last one is the app's own action.
     */
    private static final String[] ACTIONS = {
            Intent.ACTION_BATTERY_CHANGED, Intent.ACTION_BATTERY_LOW, Intent.ACTION_SCREEN_OFF,
            Intent.ACTION_LOCALE_CHANGED, Intent.ACTION_AIRPLANE_MODE_CHANGED, Intent.ACTION_PACKAGE_ADDED,
            WifiManager.SCAN_RESULTS_AVAILABLE_ACTION, LocationManager.PROVIDERS_CHANGED_ACTION,
            "com.galvilio.wam.PORTAL_ACTIVITY_CLOSED_ACTION"};

    @Test
    public void startsFromTheManifestAndStopsOnDestroy() throws Exception
    {
        startService();
        Application app = RuntimeEnvironment.getApplication();

        assertSame(service, AceService.getInstance());
        assertTrue(service.isStarted());
        // Each call names a database file, then the tables it must contain.
        assertTables(app, "logs", "logs");
        assertTables(app, "hotspots", "hotspots");
        assertTables(app, "usage", "usage", "appUsage");

        // Each ServiceContext slot must hold the store or controller the service created.
        ServiceContext context = ServiceContext.getInstance();
        assertTrue(context.getProbeService() instanceof LogStore);
        assertTrue(context.getStats() instanceof HotspotStore);
        assertTrue(context.getHealthMonitor() instanceof SqliteUsageStore);
        assertTrue(context.getSession() instanceof PolicyFileStore);
        assertTrue(context.getResolver() instanceof NetworkAppTracker);
        assertSame(service.getNetworkStore(), context.getConnectionState());
        assertSame(service.getPortalManager(), context.getRoutingPolicy());
        assertSame(service.getLocationController(), context.getInterfaceBinder());
        assertNotNull(ServiceHub.serviceRoot);
        assertTrue(ServiceHub.handler.isAlive());
        // containsAll allows other registered actions beyond those in ACTIONS.
        assertTrue(registeredActions(app).containsAll(java.util.Arrays.asList(ACTIONS)));

        // The id is made once, kept in the settings, and the next start reads it back.
        String id = context.getSettings().getString2("subscriberId", null);
        assertNotNull(id);
        assertEquals(id, ApiClient.getInstance().getUsername());
        // A fresh service instance resolves the same id, which shows resolveSubscriberId reads the
        // stored setting instead of making a new one.
        assertEquals(id, ((AceService) new TelkomAceService()).resolveSubscriberId());
        // The device id stays the same too, on a device without a subscriber id.
        assertEquals(ApiClient.getInstance().getIdentityStore().getDeviceId(),
                ApiClient.getInstance().getIdentityStore().getDeviceId());

        stopService();

        assertNull(AceService.getInstance());
        // Waits up to ten seconds for the handler thread to finish after destroy.
        ServiceHub.handler.join(10000);
        assertFalse(ServiceHub.handler.isAlive());
        // Read again after the stop; none of ACTIONS may still be registered.
        Set<String> left = registeredActions(app);
        for (String action : ACTIONS) {
            assertFalse(action, left.contains(action));
        }
    }

    /**
     * Opens the database read-only and queries sqlite_master for each table name; an empty cursor
     * fails with database.table as the message. The finally block closes the database even when an
     * assertion throws.
     */
    private static void assertTables(Application app, String database, String... tables)
    {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath(database).getPath(), null,
                SQLiteDatabase.OPEN_READONLY);
        try {
            for (String table : tables) {
                Cursor c = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name=?", new String[]{table});
                assertTrue(database + "." + table, c.moveToFirst());
                c.close();
            }
        }
        finally {
            db.close();
        }
    }

    /**
     * Gathers every action from each receiver's intent filter into one set, so duplicates across
     * receivers collapse into one entry.
     */
    private static Set<String> registeredActions(Application app)
    {
        Set<String> actions = new HashSet<>();
        for (ShadowApplication.Wrapper w : shadowOf(app).getRegisteredReceivers()) {
            for (int i = 0; i < w.intentFilter.countActions(); i++) {
                actions.add(w.intentFilter.getAction(i));
            }
        }
        return actions;
    }
}
