package com.galvilio.actions;

import com.galvilio.ace.settings.PolicyServers;
import com.galvilio.lib.json.core.model.JsonArray;
import com.galvilio.lib.json.core.model.JsonObject;
import com.galvilio.policy.CacheIndex;
import com.galvilio.policy.PolicyRule;
import com.galvilio.policy.node.StopProcessingNode;
import com.galvilio.service.ServiceHub;
import com.galvilio.util.IntValue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * evaluate() and the policy set without the service: only the interstitial id (a plain holder) and
 * the policy servers (pointed at a closed loopback port) are registered as action types.
 */
@RunWith(RobolectricTestRunner.class)
public class EvaluateTest {

    private final PolicyManager manager = PolicyManager.getInstance();

    private static PolicyRule rule(int id, int priority, String etag, String actions) throws Exception {
        return new PolicyRule(new JsonObject("{\"id\":" + id + ",\"priority\":" + priority + ",\"etag\":\"" + etag
                + "\",\"matchAll\":false,\"conditions\":[{\"type\":\"true\"}],\"actions\":[" + actions + "]}"));
    }

    private static String ad(String value) {
        return "{\"type\":\"ads.interstitial.id\",\"value\":{\"value\":\"" + value + "\"}}";
    }

    private void setPolicySet(String entries) throws Exception {
        manager.setPolicySet(new CacheIndex(new JsonArray("[" + entries + "]")));
    }

    @Test
    public void theHighestPriorityWinsUntilAStopProcessingRuleAndTheSetDecidesWhatIsKept() throws Exception {
        manager.loadDefaultPolicies();
        ActionTypeRegistry.getInstance().register(DefaultActions.INTERSTITIAL_ID);
        ActionTypeRegistry.getInstance().register(DefaultActions.API_BASE_URL);
        ActionTypeRegistry.getInstance().register(new StopProcessingNode());
        manager.deliverAction(DefaultActions.INTERSTITIAL_ID);
        manager.setLocalAction("ace.policyServers", new PolicyServers("http://127.0.0.1:1/api/"));
        manager.evaluate();

        manager.addPolicy(rule(20, 20, "a", ad("ad-20")));
        manager.addPolicy(rule(30, 30, "a", ad("ad-30")));
        manager.addPolicy(rule(25, 25, "a", ad("ad-25") + ",{\"type\":\"stopProcessing\"}"));
        // Nothing is applied while the held policies are not the policy set.
        assertEquals("", ServiceHub.wifiState.getName().getValue());

        setPolicySet("{\"id\":20,\"etag\":\"a\",\"url\":\"p\"},{\"id\":30,\"etag\":\"a\",\"url\":\"p\"}");
        // Policy 25 is no longer listed and is dropped; 30 is above 20.
        assertFalse(manager.policies.containsKey(new IntValue(25)));
        assertEquals("ad-30", ServiceHub.wifiState.getName().getValue());

        manager.addPolicy(rule(25, 25, "a", ad("ad-25") + ",{\"type\":\"stopProcessing\"}"));
        setPolicySet("{\"id\":20,\"etag\":\"a\",\"url\":\"p\"},{\"id\":25,\"etag\":\"a\",\"url\":\"p\"},"
                + "{\"id\":30,\"etag\":\"a\",\"url\":\"p\"}");
        manager.evaluate();
        // Rules are taken in ascending priority and the scan ends after the stopProcessing rule.
        assertEquals("ad-25", ServiceHub.wifiState.getName().getValue());

        // A new etag drops the held copy and asks the server for it; nothing changes until it comes.
        setPolicySet("{\"id\":20,\"etag\":\"a\",\"url\":\"p\"},{\"id\":25,\"etag\":\"b\",\"url\":\"p\"},"
                + "{\"id\":30,\"etag\":\"a\",\"url\":\"p\"}");
        assertFalse(manager.policies.containsKey(new IntValue(25)));
        assertEquals("ad-25", ServiceHub.wifiState.getName().getValue());
        // The new copy has no stopProcessing action, so 30 wins again.
        manager.addPolicy(rule(25, 25, "b", ad("ad-25b")), null, null);
        assertEquals("ad-30", ServiceHub.wifiState.getName().getValue());
        assertTrue(manager.policies.containsKey(PolicyManager.LOCAL_POLICY_ID));
    }
}
