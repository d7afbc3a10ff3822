package com.galvilio.actions;

import com.galvilio.notification.settings.SpecialEventsSetting;
import com.galvilio.service.ServiceHub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LocalPolicyTest extends EngineTestBase {

    @Test
    public void aLocalActionFromTheSettingsPageOverridesAServerPolicyBelowIt() throws Exception {
        // A server policy of negative priority gives a default the user may change.
        serve(policy(8, -5, "{\"type\":\"true\"}", action("notificationListener.specialEventsEnabled", "false")));
        assertFalse(specialEvents());
        assertTrue(ServiceHub.netState.getAvailableState().isFlagged());

        // As the Settings page's special events toggle sets it.
        manager.setLocalActionAndEvaluate(DefaultActions.SPECIAL_EVENTS.getTypeName(), new SpecialEventsSetting(true));
        idle();
        assertTrue(specialEvents());

        // A server policy above the local one wins again, locked; the override policy beats it.
        serve(policy(8, -5, "{\"type\":\"true\"}", action("notificationListener.specialEventsEnabled", "false")),
              policy(11, 5, "{\"type\":\"true\"}", action("notificationListener.specialEventsEnabled", "false")));
        assertFalse(specialEvents());
        assertFalse(ServiceHub.netState.getAvailableState().isFlagged());
        manager.setOverrideAction(DefaultActions.SPECIAL_EVENTS.getTypeName(), new SpecialEventsSetting(true));
        manager.evaluate();
        assertTrue(specialEvents());
    }
}
