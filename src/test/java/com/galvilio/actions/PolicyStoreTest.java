/*
 * Checks that the policy set and the held policies are written to PolicyFileStore and read back by
 * reloadFromStore. A server policy that holds on low battery is served and a local action is set,
 * so the files hold two policies. Policy 7 is then taken out of memory and the store is reloaded.
 * A low-battery broadcast must then apply both the reloaded policy's value and the local setting.
 */
package com.galvilio.actions;

import android.content.Intent;

import com.galvilio.notification.settings.SpecialEventsSetting;
import com.galvilio.policy.PolicyRule;
import com.galvilio.service.ServiceHub;
import com.galvilio.util.IntValue;
import com.galvilio.wam.service.PolicyFileStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PolicyStoreTest extends EngineTestBase {

    @Test
    public void savedPoliciesComeBackAfterAReload() throws Exception {
        serve(policy(7, 10, "{\"type\":\"batteryLow\"}", action("ads.interstitial.id", "\"ad-7\"")));
        manager.setLocalActionAndEvaluate(DefaultActions.SPECIAL_EVENTS.getTypeName(), new SpecialEventsSetting(false));
        idle();

        // The set and the policies (not the default and override ones) are in the files.
        PolicyFileStore files = new PolicyFileStore();
        // The policy set holds only policy 7, so the first key read back is 7.
        assertEquals(7, files.loadPolicySet().iterator().next().getKey().getValue());
        Map<IntValue, PolicyRule> saved = files.loadPolicies();
        // Two saved entries: server policy 7 and the local policy that setLocalActionAndEvaluate
        // created.
        assertEquals(2, saved.size());
        assertEquals(10, saved.get(new IntValue(7)).getPriority());
        assertTrue(saved.get(PolicyManager.LOCAL_POLICY_ID).getActions()
                .containsKey("notificationListener.specialEventsEnabled"));

        // With policy 7 gone from memory only the files can restore it, and assertNotSame shows
        // that reloadFromStore built a new object rather than keeping the old one.
        PolicyRule lost = manager.policies.remove(new IntValue(7));
        manager.reloadFromStore();
        idle();
        assertNotSame(lost, manager.policies.get(new IntValue(7)));
        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_LOW));
        idle();
        assertEquals("ad-7", ServiceHub.wifiState.getName().getValue());
        // The false given to the local action before the reload is still in effect afterwards, so
        // the local policy came back from the files as well.
        assertEquals(false, ServiceHub.netState.getAvailableState().getValue().getValue());
    }
}
