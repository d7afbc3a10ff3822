/*
 * Checks config nodes built the way policy JSON builds them and then applied to shared services. A
 * prototype is registered under its type name, a node is built from a type-and-value object, and
 * processing it on a stack applies it. The cases are a portal check URL reaching the connection
 * controller, a seamless priorities setting written back to identical JSON, and routing policy
 * addresses that survive a JSON round trip.
 */
package com.galvilio.f.d.a;

import com.galvilio.actions.ActionTypeRegistry;
import com.galvilio.f.d.a.i.seamless.PrioritiesSetting;
import com.galvilio.f.d.a.portal.UrlCheck;
import com.galvilio.lib.json.core.model.JsonObject;
import com.galvilio.policy.node.ConfigNode;
import com.galvilio.routing.policy.RoutingPolicy;
import com.galvilio.service.ServiceHub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Stack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Config nodes as the policy engine builds them from policy JSON (by type name) and applies them.
 */
@RunWith(RobolectricTestRunner.class)
public class ConfigNodesTest
{
    /**
     * Builds {"type":name,"value":value}, with value spliced in raw, so callers pass JSON text
     * such as an object. The last argument, 4, is a positive id, which the first test expects not
     * to be flagged.
     */
    private static ConfigNode action(ConfigNode prototype, String value) throws Exception
    {
        ActionTypeRegistry.getInstance().register(prototype);
        return ActionTypeRegistry.getInstance().createAction(prototype.getTypeName(),
                new JsonObject("{\"type\":\"" + prototype.getTypeName() + "\",\"value\":" + value + "}"), 4);
    }

    @Test
    public void aPortalCheckUrlActionReachesTheConnectionController() throws Exception
    {
        ConfigNode node = action(new UrlCheck("http://ncsi.example/ncsi.txt"), "{\"value\":\"http://127.0.0.1:8080/check\"}");
        Stack<ConfigNode> stack = new Stack<ConfigNode>();
        stack.push(node);
        // The node is expected to leave the stack empty once processed, and only then is its URL
        // read back from the controller.
        node.process(stack);

        assertTrue(stack.isEmpty());
        assertEquals("http://127.0.0.1:8080/check", ServiceHub.connectionController.getConfigSource().getValue().toString());
        // Policy-server nodes (positive ids) are not tagged as defaults.
        assertEquals(false, ServiceHub.connectionController.getConfigSource().isFlagged());
    }

    @Test
    public void seamlessPrioritiesParseAsThemselvesAndWriteTheSameItems() throws Exception
    {
        String items = "{\"items\":[{\"network\":{\"networkType\":\"wifi\"},\"priority\":2}]}";
        ConfigNode node = action(new PrioritiesSetting(), items);

        assertTrue(node instanceof PrioritiesSetting);
        // Writing back must give exactly the type and the same value text, so the item fields and
        // the number 2 must come out unchanged.
        assertEquals("{\"type\":\"scheduler.seamless.priorities\",\"value\":" + items + "}", node.toJson());
    }

    @Test
    public void flowRuleAddressesSurviveAJsonRoundTrip() throws Exception
    {
        RoutingPolicy policy = new RoutingPolicy(new JsonObject(
                "{\"scheduler\":\"hash.6\",\"sourceIp\":\"10.0.0.1\",\"destIp\":\"192.168.1.20\"}"));
        // The copy is built only from the first policy's JSON output, so the asserts show that
        // both addresses and the scheduler name are written and parsed back.
        RoutingPolicy copy = new RoutingPolicy(new JsonObject(policy.toJson()));

        assertEquals("10.0.0.1", copy.sourceIp.getHostAddress());
        assertEquals("192.168.1.20", copy.destIp.getHostAddress());
        assertEquals("hash.6", copy.getSchedulerName());
    }
}
