/*
 * Checks how PolicyRule reads its JSON and when isActive holds, with each rule built by the rule
 * helper around a fixed id, priority and etag. The conditions are driven through the shared
 * ServiceHub.dataLimits holder: setRoaming makes batteryLow hold and setBackground makes
 * batteryCharging hold, as the assertions show. Registration runs once per JVM, and reset clears
 * both flags after each test.
 */
package com.galvilio.policy;

import com.galvilio.actions.ActionTypeRegistry;
import com.galvilio.actions.DefaultActions;
import com.galvilio.lib.json.core.model.JsonException;
import com.galvilio.lib.json.core.model.JsonObject;
import com.galvilio.service.ServiceHub;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * How a policy rule is read and when it is active. Battery low and charging are set on the battery
 * state holder as the service's power receiver sets them.
 */
@RunWith(RobolectricTestRunner.class)
public class PolicyRuleTest {

    /**
     * Static, so it outlives the per-test instances and the registration runs only once per JVM.
     */
    private static boolean registered;

    @Before
    public void register() {
        if (!registered) {
            registered = true;
            DefaultActions.getInstance().registerActions();
            ActionTypeRegistry.getInstance().register(DefaultActions.INTERSTITIAL_ID);
        }
    }

    @After
    public void reset() {
        ServiceHub.dataLimits.setRoaming(false);
        ServiceHub.dataLimits.setBackground(false);
    }

    /**
     * conditions and actions are pasted between the brackets as comma-separated JSON objects, so
     * an empty string gives an empty array.
     */
    private static PolicyRule rule(boolean matchAll, String conditions, String actions) throws JsonException {
        PolicyRule rule = new PolicyRule(new JsonObject("{\"id\":3,\"priority\":4,\"etag\":\"x\",\"matchAll\":" + matchAll
                + ",\"conditions\":[" + conditions + "],\"actions\":[" + actions + "]}"));
        rule.onConditionsChanged();
        return rule;
    }

    @Test
    public void matchAllNeedsEveryConditionWhileOtherwiseOneIsEnough() throws Exception {
        String both = "{\"type\":\"batteryLow\"},{\"type\":\"batteryCharging\"}";
        PolicyRule all = rule(true, both, "");
        PolicyRule any = rule(false, both, "");
        assertFalse(all.isActive() || any.isActive());

        // Only batteryLow holds now, which is enough for the any-rule but not for the all-rule,
        // since that one needs both conditions.
        ServiceHub.dataLimits.setRoaming(true);
        assertFalse(all.isActive());
        assertTrue(any.isActive());

        ServiceHub.dataLimits.setBackground(true);
        assertTrue(all.isActive());

        // With neither flag set no condition holds, so the any-rule turns inactive again.
        ServiceHub.dataLimits.setRoaming(false);
        ServiceHub.dataLimits.setBackground(false);
        assertFalse(any.isActive());
    }

    @Test
    public void negateInvertsAConditionsResult() throws Exception {
        // Roaming is false, so batteryLow is false and negate turns it true; after
        // setRoaming(true) the negated result is false.
        PolicyRule rule = rule(true, "{\"type\":\"batteryLow\",\"negate\":true}", "");
        assertTrue(rule.isActive());
        ServiceHub.dataLimits.setRoaming(true);
        assertFalse(rule.isActive());
    }

    @Test
    public void unknownTypes() throws Exception {
        try {
            // With matchAll, an unknown condition type must make building the rule throw
            // JsonException.
            rule(true, "{\"type\":\"noSuchCondition\"}", "");
            fail();
        } catch (JsonException expected) {
        }
        // Without matchAll an unknown condition is skipped; a rule without conditions never holds.
        PolicyRule rule = rule(false, "{\"type\":\"noSuchCondition\"}",
                "{\"type\":\"noSuchAction\",\"value\":{}},{\"type\":\"ads.interstitial.id\",\"value\":{\"value\":\"a\"}}");
        assertFalse(rule.isActive());
        // noSuchAction is dropped and the registered interstitial id action is kept, which gives
        // one action.
        assertEquals(1, rule.getActions().size());
        // Written back in the format it is read from.
        PolicyRule copy = new PolicyRule(new JsonObject(rule.toJson()));
        // The copy is read from toJson output, so priority 4 and the action key surviving shows
        // the round trip keeps them.
        assertEquals(4, copy.getPriority());
        assertTrue(copy.getActions().containsKey("ads.interstitial.id"));
    }

    @Test
    public void malformedJsonIsRefused() {
        // The first text is whole JSON but lacks priority; the second is cut off. Both must throw.
        for (String text : new String[] {"{\"id\":3,\"etag\":\"x\",\"matchAll\":true,\"conditions\":[],\"actions\":[]}",
                                         "{\"id\":3,"}) {
            try {
                new PolicyRule(new JsonObject(text));
                fail(text);
            } catch (JsonException expected) {
            }
        }
    }
}
