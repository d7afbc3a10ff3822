package com.galvilio.wam.service;

import android.Manifest;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.TrafficStats;
import android.net.Uri;

import com.galvilio.actions.EngineTestBase;
import com.galvilio.ace.settings.DataUsageUpdateFrequency;
import com.galvilio.ace.settings.PolicyServers;
import com.galvilio.api.ApiClient;
import com.galvilio.service.ServiceContext;
import com.galvilio.stubs.server.PolicyApiServer;
import com.galvilio.usage.UsageRecord;
import com.galvilio.usage.UsageStore;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowTrafficStats;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Two installed apps move data on two Wi-Fi networks in turn; the usage of each network and of
 * each app on it is stored and uploaded to the policy server. Robolectric's TrafficStats reports no
 * per-uid bytes, so UidTraffic keeps them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WifiUsageTest.UidTraffic.class)
public class WifiUsageTest extends EngineTestBase
{
    @Implements(TrafficStats.class)
    public static class UidTraffic extends ShadowTrafficStats
    {
        static final Map<Integer, long[]> bytes = new ConcurrentHashMap<Integer, long[]>();

        @Implementation
        protected static long getUidTxBytes(int uid)
        {
            return bytes.getOrDefault(uid, new long[2])[0];
        }

        @Implementation
        protected static long getUidRxBytes(int uid)
        {
            return bytes.getOrDefault(uid, new long[2])[1];
        }
    }

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** Installs an app that may use the network, and tells the program as the system does. */
    private void install(String name, int uid)
    {
        PackageInfo info = new PackageInfo();
        info.packageName = name;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = name;
        info.applicationInfo.uid = uid;
        info.requestedPermissions = new String[] {Manifest.permission.INTERNET};
        info.requestedPermissionsFlags = new int[] {PackageInfo.REQUESTED_PERMISSION_GRANTED};
        shadowOf(app.getPackageManager()).installPackage(info);
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + name)));
    }

    /** An app's traffic: its uid's counters grow, and what it sends passes the interface the Wi-Fi service reads. */
    private static void traffic(int uid, int txKb, int rxKb) throws Exception
    {
        long[] counters = UidTraffic.bytes.computeIfAbsent(uid, k -> new long[2]);
        counters[0] += txKb * 1000;
        counters[1] += rxKb * 1000;
        try (DatagramSocket socket = new DatagramSocket(0, InetAddress.getLoopbackAddress())) {
            for (int kb = 0; kb < txKb; kb++) {
                socket.send(new DatagramPacket(new byte[1000], 1000, socket.getLocalSocketAddress()));
            }
        }
    }

    /** Lets the time pass until the program's next alarm is due. */
    private void nextAlarm() throws Exception
    {
        AlarmManager alarmManager = (AlarmManager) AceService.getInstance().getSystemService(Context.ALARM_SERVICE);
        passTime(Math.max(0, shadowOf(alarmManager).peekNextScheduledAlarm().getTriggerAtMs() - System.currentTimeMillis()));
    }

    @Test
    public void usageOfTwoAppsOnTwoNetworksIsStoredAndUploaded() throws Exception
    {
        // The host has no Wi-Fi interface: the Wi-Fi service reads the loopback's byte counters.
        Field interfaces = WifiService.class.getDeclaredField("ifaceNames");
        interfaces.setAccessible(true);
        interfaces.set(ServiceContext.getInstance().getConnectionState(), new ArrayList<String>(List.of("lo")));
        PolicyApiServer server = new PolicyApiServer(folder.newFolder(), null, 0);
        manager.setLocalActionAndEvaluate("ace.policyServers", new PolicyServers(server.baseUrl()));
        // The Wi-Fi byte counters are read every second instead of every minute.
        manager.setLocalActionAndEvaluate("ace.dataUsageUpdateHourlyFrequency", new DataUsageUpdateFrequency(3600));
        install("com.example.mail", 10101);
        install("com.example.video", 10102);
        idle();

        joinWifi("Cafe", "AA:BB:CC:DD:EE:01");
        traffic(10101, 20, 100);
        traffic(10102, 5, 300);
        nextAlarm();
        joinWifi(null, null);
        joinWifi("Library", "AA:BB:CC:DD:EE:02");
        traffic(10101, 30, 200);
        traffic(10102, 6, 400);
        nextAlarm();
        joinWifi(null, null);

        // Registered by the Diagnostics page's "Get policy" button, once the registration the start
        // sent to the default server has given up; the next Wi-Fi join starts the first upload.
        waitFor("registration", 30, () -> {
            ApiClient.getInstance().checkSession();
            return ApiClient.getInstance().isAuthenticated();
        });
        joinWifi("Cafe", "AA:BB:CC:DD:EE:01");
        nextAlarm();
        waitFor("the usage upload", 20, () -> !server.usage.isEmpty());
        server.stop();

        UsageStore store = ServiceContext.getInstance().getHealthMonitor();
        Set<String> networks = new TreeSet<String>();
        for (UsageRecord record : store.getAllUsage().values()) {
            networks.add(record.key.getNetwork().name);
        }
        Set<String> apps = new TreeSet<String>();
        for (UsageRecord record : store.getUsageForNetwork("all", 0, Integer.MAX_VALUE, false, 0).values()) {
            apps.add(record.key.getNetwork().name + " " + record.key.getAppName() + " "
                    + record.usage.getTxBytes() / 1000 + "/" + record.usage.getRxBytes() / 1000);
        }
        assertEquals(Set.of("Cafe", "Library"), networks);
        assertEquals(Set.of("Cafe com.example.mail 20/100", "Cafe com.example.video 5/300",
                "Library com.example.mail 30/200", "Library com.example.video 6/400"), apps);

        JSONObject body = new JSONObject(server.usage.get(0));
        Set<String> sentNetworks = new TreeSet<String>();
        for (int i = 0; i < body.getJSONArray("network").length(); i++) {
            sentNetworks.add(body.getJSONArray("network").getJSONObject(i).getString("networkName"));
        }
        Set<String> sentApps = new TreeSet<String>();
        JSONArray perApp = body.getJSONArray("perApp");
        for (int i = 0; i < perApp.length(); i++) {
            JSONObject sent = perApp.getJSONObject(i);
            JSONObject kb = sent.getJSONObject("usageKB");
            sentApps.add(sent.getString("networkName") + " " + sent.getString("appName") + " "
                    + kb.getInt("tx") + "/" + kb.getInt("rx"));
        }
        assertEquals(networks, sentNetworks);
        assertEquals(apps, sentApps);
    }
}
