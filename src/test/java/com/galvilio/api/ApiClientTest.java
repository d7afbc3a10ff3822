/*
 * Runs ApiClient against a PolicyApiServer that serves one policy file and a two-venue hotspots
 * file from a temporary folder. Each test starts a StubHost with a fresh subscriber id, points the
 * client at the server, and calls checkSession. The tests then wait on the server's recorded
 * requests or on client state. They cover the register, subscriber update and policy-index order,
 * re-registration after the server forgets subscribers, quality lookup by venue id, and a key and
 * certificate fetched when the health monitor reports an unhealthy store.
 */
package com.galvilio.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Build;

import com.galvilio.actions.PolicyManager;
import com.galvilio.connectivity.TunnelSettings;
import com.galvilio.policy.GeoLocation;
import com.galvilio.policy.Venue;
import com.galvilio.service.ServiceContext;
import com.galvilio.service.ServiceKey;
import com.galvilio.stubs.server.PolicyApiServer;
import com.galvilio.util.IntValue;
import com.galvilio.wam.service.database.SqliteUsageStore;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyFactory;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {

    /**
     * JUnit creates a fresh folder before each test and deletes it afterwards, so every test's
     * policy and hotspot files start empty.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private PolicyApiServer server;
    private String sub;
    /**
     * Both the served policy and its etag are built from this value, so a priority of 13345 gives
     * etag "e13345" and getPolicyIdFor(13345) can only find this test's copy of policy 7.
     */
    private int priority;

    @Before
    public void setUp() throws Exception {
        // A new etag and priority each test: PolicyManager keeps what earlier tests loaded.
        priority = 1000 + (int) (System.nanoTime() % 100000);
        // The server serves one policy file here, 7.json, with no conditions and no actions.
        File policies = folder.newFolder("policies");
        write(new File(policies, "7.json"), "{\"id\":7,\"etag\":\"e" + priority + "\",\"priority\":" + priority
                + ",\"matchAll\":false,\"conditions\":[],\"actions\":[]}");
        File hotspots = folder.newFile("hotspots.json");
        // Venue 1 has quality 85 and venue 2 has quality 40, which are the values the quality
        // lookup test expects back.
        write(hotspots, "[" + venue(1, "a", "85") + "," + venue(2, "b", "40") + "]");
        server = new PolicyApiServer(policies, hotspots, 0);

        // A nanoTime suffix gives each test its own subscriber id, so registrations and deviceInfo
        // entries from earlier tests do not match.
        sub = "sub" + System.nanoTime();
        StubHost.start(sub);
        // Goes through the ace.policyServers action, the way a policy would set the server,
        // instead of setting a URL on the client directly.
        StubHost.usePolicyServer(server.baseUrl());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void firstCheckSessionRegistersThenSyncsPoliciesAndHotspots() throws Exception {
        ApiClient.getInstance().checkSession();

        // checkSession returns before the sync finishes, so the test polls until venue 2 is in the
        // stats keys.
        StubHost.waitFor("hotspots in the cache", () ->
                ServiceContext.getInstance().getStats().getKeys().contains(new ServiceKey(2, "b")));
        assertTrue(ServiceContext.getInstance().getStats().getKeys().contains(new ServiceKey(1, "a")));
        // Policy 7 lands in PolicyManager only after the separate fetch of policies/7, so this is
        // awaited on its own.
        StubHost.waitFor("policy 7", () -> PolicyManager.getInstance().getPolicyIdFor(priority) != null);
        assertEquals(7, PolicyManager.getInstance().getPolicyIdFor(priority).getValue());

        // After the first register (a client still authenticated from before first meets a 401).
        List<String> seen = new ArrayList<String>(server.requests);
        // The log is cut at the first register, so requests from before it are left out of the
        // expected order. The first four entries must then come in exactly the order listed.
        List<String> flow = seen.subList(seen.indexOf("POST register"), seen.size());
        assertEquals(List.of("POST register", "POST register/" + sub, "PUT subscribers/" + sub,
                "GET subscribers/" + sub + "/policies"), flow.subList(0, 4));
        // The policy fetch and the hotspot sync both follow the index and run side by side.
        List<String> hotspots = List.of("GET hotspots?format=all", "GET hotspots?page=0&size=500");
        // The policy fetch and the two hotspot requests may interleave, so each subsequence is
        // checked by filtering: exactly one policies/7 request among the non-hotspot ones, and the
        // two hotspot requests in their own order.
        assertEquals(List.of("GET policies/7"), flow.subList(4, flow.size()).stream()
                .filter(r -> !hotspots.contains(r)).collect(Collectors.toList()));
        assertEquals(hotspots, flow.subList(4, flow.size()).stream()
                .filter(hotspots::contains).collect(Collectors.toList()));

        // The JSON the client sent for this subscriber must carry the DeviceInfo, version string
        // and client name that StubHost.start configured, plus a user id derived from the
        // subscriber id.
        JSONObject device = new JSONObject(server.deviceInfo.get(sub));
        assertEquals("android", device.getString("os"));
        assertEquals(Build.VERSION.RELEASE, device.getString("version"));
        assertEquals("phone", device.getString("formFactor"));
        assertEquals(Build.MODEL, device.getString("model"));
        assertEquals(Build.MANUFACTURER, device.getString("manufacturer"));
        assertEquals("test-1.0", device.getString("aceVersion"));
        assertEquals("WAM", device.getString("clientType"));
        assertEquals("user-" + sub, device.getString("userId"));
    }

    @Test
    public void unauthorizedReplyRegistersAgain() throws Exception {
        ApiClient.getInstance().checkSession();
        StubHost.waitFor("first policy sync", () -> server.requests.contains("GET policies/7"));

        // With its subscriber records cleared, the server answers the next authenticated call with
        // a 401, which must send the client through registration again.
        server.forgetSubscribers();
        ApiClient.getInstance().checkSession();

        // Two PUTs for this subscriber and an authenticated client mark the end of the second
        // registration.
        StubHost.waitFor("second registration", () -> count("PUT subscribers/" + sub) == 2
                && ApiClient.getInstance().isAuthenticated());
        // One register from the first session and one after the 401 gives exactly two.
        assertEquals(2, count("POST register"));
    }

    @Test
    public void qualityLookupGetsTheValuesTheServerHoldsForTheAskedVenues() throws Exception {
        ApiClient.getInstance().checkSession();
        StubHost.waitFor("registration", () -> ApiClient.getInstance().isAuthenticated()
                && server.deviceInfo.containsKey(sub));

        // The callback runs on another thread, so the result is handed over through a blocking
        // queue and polled with a 20 second limit.
        BlockingQueue<Map<IntValue, Double>> results = new LinkedBlockingQueue<Map<IntValue, Double>>();
        GeoLocation at = new GeoLocation(-6.2, 106.8);
        ApiClient.getInstance().requestQuality(List.of(new Venue(1, at, 0, "A", "telkom"),
                new Venue(-3, at, 0, "B", "telkom"), new Venue(2, at, 0, "C", "telkom"), new Venue(12, at, 0, "D", "telkom")),
                (qualities, errors) -> results.add(qualities));

        // Venue 12 is not in the server's hotspots file, so it has no value.
        Map<IntValue, Double> qualities = results.poll(20, TimeUnit.SECONDS);
        // The string qualities "85" and "40" come back as 85.0 and 40.0. Neither venue -3 nor
        // venue 12 appears, so only venues the hotspots file holds get a value.
        assertEquals(Map.of(new IntValue(1), 85.0, new IntValue(2), 40.0), qualities);
        assertTrue(server.requests.contains("POST quality"));
    }

    @Test
    public void unhealthyStoreFetchesAKeyAndCertificateForTheSubscriberSignedByTheCa() throws Exception {
        ApiClient.getInstance().checkSession();
        StubHost.waitFor("registration", () -> ApiClient.getInstance().isAuthenticated()
                && server.deviceInfo.containsKey(sub));

        // Holds key, certificate and CA as they reach saveCertificate. An array is used because
        // the anonymous subclass can write into it while the reference stays final.
        String[] saved = new String[3];
        ServiceContext.getInstance().setTunnelInfo(new TunnelSettings() {
            @Override
            public synchronized void saveCertificate(String key, String cert, String ca) {
                super.saveCertificate(key, cert, ca);
                saved[0] = key;
                saved[1] = cert;
                saved[2] = ca;
            }
        });
        // A usage store that was never opened is not healthy: checkSession asks for a certificate.
        ServiceContext.getInstance().setHealthMonitor(new SqliteUsageStore());
        // This second checkSession, with the client already registered, is the one that sees the
        // unhealthy store.
        ApiClient.getInstance().checkSession();

        // The CA is written last in saveCertificate, so a non-null saved[2] means all three values
        // are present.
        StubHost.waitFor("saved certificate", () -> saved[2] != null);
        CertificateFactory x509 = CertificateFactory.getInstance("X.509");
        X509Certificate cert = (X509Certificate) x509.generateCertificate(new ByteArrayInputStream(saved[1].getBytes(StandardCharsets.UTF_8)));
        X509Certificate ca = (X509Certificate) x509.generateCertificate(new ByteArrayInputStream(saved[2].getBytes(StandardCharsets.UTF_8)));
        // The certificate is issued to the subscriber id, for example "CN=sub123" for sub
        // "sub123".
        assertEquals("CN=" + sub, cert.getSubjectX500Principal().getName());
        // verify throws unless the certificate was signed with the CA's key, which is what fails
        // the test.
        cert.verify(ca.getPublicKey());
        // The PEM header and footer lines are stripped by the regex, and the MIME decoder skips
        // the remaining line breaks, leaving the PKCS#8 bytes.
        RSAPrivateKey key = (RSAPrivateKey) KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(
                Base64.getMimeDecoder().decode(saved[0].replaceAll("-----[A-Z ]+-----", ""))));
        // The RSA modulus is shared by a key pair, so equal moduli show that the saved private key
        // belongs to the certificate's public key.
        assertEquals(((RSAPublicKey) cert.getPublicKey()).getModulus(), key.getModulus());
    }

    private int count(String request) {
        int n = 0;
        // Iterates a copy of the request list, so the count is taken from a snapshot while the
        // server may still be recording.
        for (String r : new ArrayList<String>(server.requests)) {
            n += r.equals(request) ? 1 : 0;
        }
        return n;
    }

    /**
     * Builds one hotspot entry at fixed coordinates, with the quality value as a string. For
     * example, venue(2, "b", "40") gives venue 2 with etag "b" and quality "40".
     */
    private static String venue(int id, String etag, String quality) {
        return "{\"id\":" + id + ",\"etag\":\"" + etag + "\",\"coordinate\":{\"latitude\":\"-6.2\",\"longitude\":\"106.8\"},"
                + "\"name\":\"Venue " + id + "\",\"address\":\"Street " + id + "\",\"partner\":\"telkom\","
                + "\"quality\":{\"value\":\"" + quality + "\",\"deviation\":\"0.5\"}}";
    }

    private static void write(File file, String text) throws Exception {
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }
}
