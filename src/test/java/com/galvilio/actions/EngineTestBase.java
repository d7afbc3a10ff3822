package com.galvilio.actions;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;

import com.galvilio.ace.settings.PolicyServers;
import com.galvilio.j.request.PolicyRequest;
import com.galvilio.lib.json.core.model.JsonArray;
import com.galvilio.lib.json.core.model.JsonObject;
import com.galvilio.policy.CacheIndex;
import com.galvilio.service.ServiceHub;
import com.galvilio.wam.telkom.TelkomAceService;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.net.InetAddress;
import java.time.Duration;

import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts TelkomAceService, whose start loads the default policies and actions and evaluates them.
 * Server policies arrive as the policy server's answers do (PolicyRequest), after their policy set.
 * The policy server is a closed loopback port, so the requests a new set starts fail. The service
 * runs once per test process.
 */
public abstract class EngineTestBase {

    protected final PolicyManager manager = PolicyManager.getInstance();
    protected Application app;

    @Before
    public void startService() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Robolectric.buildService(TelkomAceService.class).create();
        idle();
        manager.setLocalActionAndEvaluate("ace.policyServers", new PolicyServers("http://127.0.0.1:1/api/"));
        idle();
    }

    /** Runs what the main looper and ServiceHub.handler have queued so far. */
    public static void idle() throws InterruptedException {
        for (int i = 0; i < 2; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            final CountDownLatch done = new CountDownLatch(1);
            ServiceHub.handler.post(done::countDown);
            assertTrue(done.await(10, TimeUnit.SECONDS));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles until done holds, for up to the given seconds; fails naming what it waited for. */
    public static void waitFor(String what, long seconds, Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + seconds * 1000;
        while (!done.call()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            Thread.sleep(100);
            idle();
        }
    }

    /** Lets the time pass as on a device: the main looper's clock moves, and due alarms fire. */
    public static void passTime(long millis) throws InterruptedException {
        Thread.sleep(millis);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        ShadowAlarmManager alarms = shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            if (alarm.getTriggerAtMs() <= System.currentTimeMillis()) {
                alarms.fireAlarm(alarm);
            }
        }
        idle();
    }

    /**
     * Reports a Wi-Fi join the way the platform does: the connection info, the network, then the
     * connectivity broadcast. A null ssid reports the Wi-Fi network lost.
     */
    public static void joinWifi(String ssid, String bssid) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        WifiInfo info = ShadowWifiInfo.newInstance();
        if (ssid != null) {
            shadowOf(info).setSSID(ssid);
            shadowOf(info).setBSSID(bssid);
            shadowOf(info).setInetAddress(InetAddress.getByName("192.168.1.20"));
        }
        shadowOf(wifi).setConnectionInfo(info);
        NetworkInfo.State state = ssid != null ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED;
        shadowOf(cm).addNetwork(ShadowNetwork.newInstance(7), ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.valueOf(state.name()), ConnectivityManager.TYPE_WIFI, 0, true, state));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
    }

    /** The special events setting, which the tests' policies switch off. */
    protected static boolean specialEvents() {
        return ServiceHub.netState.getAvailableState().getValue().getValue();
    }

    protected static String policy(int id, int priority, String conditions, String actions) {
        return "{\"id\":" + id + ",\"priority\":" + priority + ",\"etag\":\"e" + id + "\",\"matchAll\":true,"
                + "\"conditions\":[" + conditions + "],\"actions\":[" + actions + "]}";
    }

    protected static String action(String type, String value) {
        return "{\"type\":\"" + type + "\",\"value\":{\"value\":" + value + "}}";
    }

    /** Gives the manager a policy set of these policies, then each policy as the server sends it. */
    protected void serve(String... policies) throws Exception {
        JsonArray set = new JsonArray();
        for (String body : policies) {
            int id = new JsonObject(body).getInt("id");
            set.put(new JsonObject("{\"id\":" + id + ",\"etag\":\"e" + id + "\",\"url\":\"policies/" + id + "\"}"));
        }
        manager.setPolicySet(new CacheIndex(set));
        for (String body : policies) {
            new PolicyRequest(new JsonObject(body).getInt("id")).onResponseBody(null, body);
        }
        idle();
    }
}
