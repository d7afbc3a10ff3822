package com.galvilio.actions;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.galvilio.ace.settings.PolicyServers;
import com.galvilio.diagnostics.EventLog;
import com.galvilio.j.request.PolicyRequest;
import com.galvilio.lib.json.core.model.JsonArray;
import com.galvilio.notification.settings.SpecialEventsSetting;
import com.galvilio.policy.CacheIndex;
import com.galvilio.policy.PolicyRule;
import com.galvilio.service.ServiceHub;
import com.galvilio.util.IntValue;
import com.galvilio.wam.service.PolicyFileStore;
import com.galvilio.wam.telkom.TelkomAceService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The policy engine inside TelkomAceService, which loads the default policies and actions and
 * evaluates them. Server policies arrive as the policy server's answers do (PolicyRequest), after
 * the policy set; the policy server is a closed loopback port, so the requests the set starts fail.
 * The service runs once per test process, so one test goes through each job.
 */
@RunWith(RobolectricTestRunner.class)
public class PolicyManagerTest {

    private final PolicyManager manager = PolicyManager.getInstance();
    private Application app;

    @Before
    public void startService() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Robolectric.buildService(TelkomAceService.class).create();
        idle();
        manager.setLocalActionAndEvaluate("ace.policyServers", new PolicyServers("http://127.0.0.1:1/api/"));
        idle();
    }

    private static void idle() throws InterruptedException {
        for (int i = 0; i < 2; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            final CountDownLatch done = new CountDownLatch(1);
            ServiceHub.handler.post(done::countDown);
            assertTrue(done.await(10, TimeUnit.SECONDS));
        }
    }

    private static String policy(int id, int priority, String condition, String action) {
        return "{\"id\":" + id + ",\"priority\":" + priority + ",\"etag\":\"e" + id + "\",\"matchAll\":true,"
                + "\"conditions\":[" + condition + "],\"actions\":[" + action + "]}";
    }

    private static String adId(String value) {
        return "{\"type\":\"ads.interstitial.id\",\"value\":{\"value\":\"" + value + "\"}}";
    }

    private void serve(String set, String... bodies) throws Exception {
        manager.setPolicySet(new CacheIndex(new JsonArray(set)));
        for (String body : bodies) {
            new PolicyRequest(new com.galvilio.lib.json.core.model.JsonObject(body).getInt("id"))
                    .onResponseBody(null, body);
        }
        idle();
    }

    @Test
    public void engineJobs() throws Exception {
        // Defaults are delivered and applied at start: a default value is flagged (user may change).
        assertEquals("", ServiceHub.wifiState.getName().getValue());
        assertTrue(ServiceHub.wifiState.getName().isFlagged());

        // A server policy applies its action while its condition (battery low) holds.
        serve("[{\"id\":7,\"etag\":\"e7\",\"url\":\"policies/7\"},{\"id\":8,\"etag\":\"e8\",\"url\":\"policies/8\"},"
                + "{\"id\":9,\"etag\":\"e9\",\"url\":\"policies/9\"}]",
                policy(7, 10, "{\"type\":\"batteryLow\"}", adId("ad-7")),
                policy(8, -5, "{\"type\":\"true\"}",
                        "{\"type\":\"notificationListener.specialEventsEnabled\",\"value\":{\"value\":false}}"),
                // Malformed: an unknown condition type in a matchAll policy fails the policy.
                policy(9, 30, "{\"type\":\"noSuchCondition\"}", adId("ad-9")));
        assertEquals(7, manager.getPolicyIdFor(10).getValue());
        assertEquals("", ServiceHub.wifiState.getName().getValue());

        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_LOW));
        idle();
        assertEquals("ad-7", ServiceHub.wifiState.getName().getValue());
        // A value from a server policy of positive priority is locked.
        assertFalse(ServiceHub.wifiState.getName().isFlagged());

        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_OKAY));
        idle();
        assertEquals("", ServiceHub.wifiState.getName().getValue());

        // The malformed policy is reported as failed and the others stay in force.
        assertNull(manager.getPolicyIdFor(30));
        assertEquals("Failed Policies: 9", EventLog.getInstance().get("policy.Failed").getBody());
        assertFalse(ServiceHub.netState.getAvailableState().getValue().getValue());

        // A local action, as the Settings page sets it, overrides a server policy of negative
        // priority.
        manager.setLocalActionAndEvaluate(DefaultActions.SPECIAL_EVENTS.getTypeName(), new SpecialEventsSetting(true));
        idle();
        assertTrue(ServiceHub.netState.getAvailableState().getValue().getValue());
        assertTrue(ServiceHub.netState.getAvailableState().isFlagged());

        // The set and the policies were saved; they come back from the files after a reload.
        PolicyFileStore files = new PolicyFileStore();
        assertEquals(2, files.loadPolicySet().size());
        Map<IntValue, PolicyRule> saved = files.loadPolicies();
        assertEquals(10, saved.get(new IntValue(7)).getPriority());
        assertTrue(saved.get(PolicyManager.LOCAL_POLICY_ID).getActions().containsKey("notificationListener.specialEventsEnabled"));

        PolicyRule before = manager.policies.remove(new IntValue(7));
        manager.reloadFromStore();
        idle();
        assertNotSame(before, manager.policies.get(new IntValue(7)));
        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_LOW));
        idle();
        assertEquals("ad-7", ServiceHub.wifiState.getName().getValue());
        assertTrue(ServiceHub.netState.getAvailableState().getValue().getValue());
    }
}
