/*
 * Checks the shared state store that holds per-network enabled, connected and usable flags, portal
 * check results and network cost rules. Network-type and portal-state conditions are built from
 * rule JSON and started, then read back as the store is written, while listeners record flag and
 * update callbacks. The tests expect usable to raise connected and enabled, and disabling to clear
 * all three, with one callback per real change. They also expect cost rules to be replaced per
 * network type and name.
 */
package com.galvilio.f.portalcheck;

import com.galvilio.conditions.NetworkTypeRule;
import com.galvilio.conditions.PortalStateRule;
import com.galvilio.diagnostics.EventLog;
import com.galvilio.lib.json.core.model.JsonObject;
import com.galvilio.policy.CostType;
import com.galvilio.policy.NetworkType2;
import com.galvilio.policy.PolicyRule;
import com.galvilio.policy.node.ConfigNode;
import com.galvilio.policy.node.NetworkCostsNode;
import com.galvilio.service.ServiceHub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * ServiceHub.store: the per-network flags, the portal result and the cost rules, as the writers set
 * them and the conditions read them.
 */
@RunWith(RobolectricTestRunner.class)
public class StateTrackerTest
{
    /**
     * The store is the ServiceHub instance shared by all tests, so each test that adds a listener
     * removes it at the end.
     */
    private final StateTracker store = ServiceHub.store;

    private static JsonObject json(String text) throws Exception
    {
        return new JsonObject(text);
    }

    private static PolicyRule rule() throws Exception
    {
        // A minimal matchAll rule with no conditions or actions, used only as the rule each
        // condition is built for.
        return new PolicyRule(json("{\"matchAll\":true,\"id\":1,\"priority\":1,\"etag\":\"e\",\"conditions\":[],\"actions\":[]}"));
    }

    /**
     * Builds and starts a condition for Wi-Fi in the given state, so it is already listening
     * before the test writes to the store.
     */
    private static NetworkTypeRule wifiIs(String state) throws Exception
    {
        NetworkTypeRule condition = new NetworkTypeRule(rule(),
                json("{\"networkTypes\":[\"wifi\"],\"networkStates\":[\"" + state + "\"]}"), false);
        condition.start();
        return condition;
    }

    @Test
    public void aWifiNetworkThatConnectsAndIsCheckedSatisfiesTheConditions() throws Exception
    {
        NetworkTypeRule usable = wifiIs("usable");
        NetworkTypeRule enabled = wifiIs("enabled");
        PortalStateRule cleared = new PortalStateRule(rule(), json("{\"state\":\"cleared\"}"), false);
        cleared.start();
        // Nothing has been set for Wi-Fi yet, so the usable condition starts out false.
        assertFalse(usable.isSatisfied());

        // Wi-Fi comes up and the portal check runs and passes.
        store.setUsable(NetworkType2.WIFI, true);
        store.setState(NetworkType2.WIFI, CheckResult.CHECKING);
        // A check still in progress does not count as cleared, so the portal condition stays false
        // until the result arrives.
        assertFalse(cleared.isSatisfied());
        store.setState(NetworkType2.WIFI, CheckResult.CLEARED);

        assertTrue(usable.isSatisfied());
        assertTrue(enabled.isSatisfied());
        assertTrue(cleared.isSatisfied());
        // With Wi-Fi usable and its check cleared, Wi-Fi is the current network and its result is
        // the active state.
        assertEquals(NetworkType2.WIFI, store.getCurrentState());
        assertEquals(CheckResult.CLEARED, store.getActiveState());
        assertEquals("State: cleared", EventLog.getInstance().get("portal.state.wifi").getBody());

        // Losing the connection keeps the interface up but hides the portal result.
        store.setConnected(NetworkType2.WIFI, false);
        assertFalse(usable.isSatisfied());
        assertTrue(enabled.isSatisfied());
        assertNull(store.getActiveState());
        // With Wi-Fi no longer connected, the current network is expected to fall back to UNKNOWN.
        assertEquals(NetworkType2.UNKNOWN, store.getCurrentState());
    }

    @Test
    public void makingUsableCascadesUpAndDisablingCascadesDownWithOneCallbackEach()
    {
        final List<String> events = new ArrayList<String>();
        StateListener listener = new StateListener()
        {
            @Override
            public void onUsableChanged(NetworkType2 network, boolean status)
            {
                events.add("usable " + status);
            }

            @Override
            public void onConnectedChanged(NetworkType2 network, boolean status)
            {
                events.add("connected " + status);
            }

            @Override
            public void onEnabledChanged(NetworkType2 network, boolean status)
            {
                events.add("up " + status);
            }
        };
        store.addListener(listener);

        // Setting LTE usable is expected to raise enabled, then connected, then usable, with one
        // callback each; the identical second call adds no callbacks.
        store.setUsable(NetworkType2.LTE, true);
        store.setUsable(NetworkType2.LTE, true);
        // Disabling is expected to clear the flags in reverse: usable, connected, then enabled.
        store.setEnabled(NetworkType2.LTE, false);
        store.removeListener(listener);

        assertEquals("[up true, connected true, usable true, usable false, connected false, up false]",
                events.toString());
        // The enabled flags are read by each network type's index.
        assertFalse(store.getEnabledFlags().get(NetworkType2.LTE.getIndex()));
    }

    @Test
    public void costRulesReplaceByTypeAndNameAndNotifyListeners() throws Exception
    {
        final int[] updates = { 0 };
        StateListener listener = new StateListener()
        {
            @Override
            public void onUpdated()
            {
                updates[0]++;
            }
        };
        store.addListener(listener);

        // One node carries both rules, so processing it is expected to notify listeners once; the
        // last argument to parseNode is 3.
        ConfigNode costs = new NetworkCostsNode().parseNode(json("{\"items\":["
                + "{\"network\":{\"networkType\":\"lte\"},\"cost\":\"variable\"},"
                + "{\"network\":{\"networkType\":\"wifi\",\"networkName\":\"Cafe\"},\"cost\":\"fixed\"}]}"), 3);
        Stack<ConfigNode> stack = new Stack<ConfigNode>();
        stack.push(costs);
        costs.process(stack);
        assertEquals(1, updates[0]);

        // The LTE rule gives no network name, and a lookup with the name Any finds it.
        assertEquals(CostType.VARIABLE, store.getCostType("Any", NetworkType2.LTE));
        assertEquals(CostType.FIXED, store.getCostType("Cafe", NetworkType2.WIFI));
        // Without a matching rule, the test expects UNRESTRICTED for a Wi-Fi name and FIXED for
        // FOUR_G.
        assertEquals(CostType.UNRESTRICTED, store.getCostType("Home", NetworkType2.WIFI));
        assertEquals(CostType.FIXED, store.getCostType("Any", NetworkType2.FOUR_G));

        // A second rule for Cafe replaces the first.
        stack.push(new NetworkCostsNode().parseNode(json("{\"items\":["
                + "{\"network\":{\"networkType\":\"wifi\",\"networkName\":\"Cafe\"},\"cost\":\"variable\"}]}"), 3));
        // The second node replaces only the Cafe rule, so the LTE rule from the first node still
        // holds.
        stack.peek().process(stack);
        assertEquals(2, updates[0]);
        assertEquals(CostType.VARIABLE, store.getCostType("Cafe", NetworkType2.WIFI));
        assertEquals(CostType.VARIABLE, store.getCostType("Any", NetworkType2.LTE));
        store.removeListener(listener);
    }
}
