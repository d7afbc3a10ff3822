package com.galvilio.service;

import com.galvilio.ace.settings.ConnectionManagement;
import com.galvilio.actions.DefaultActions;
import com.galvilio.actions.EngineTestBase;
import com.galvilio.actions.PolicyManager;
import com.galvilio.service.quality.QualityEntry;
import com.galvilio.wam.telkom.TelkomAceService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * ServiceHub as TelkomAceService starts and stops it. ServiceHub's handler thread runs once per
 * process, so one test goes through the whole life cycle.
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceHubTest
{
    @Test
    public void startAllStartsEveryComponentAndAStateChangeIsUploadedAsAStateEvent() throws Exception
    {
        ServiceController<TelkomAceService> service =
                Robolectric.buildService(TelkomAceService.class).create();
        EngineTestBase.idle();

        assertTrue(ServiceHub.handler.isAlive());
        assertTrue(ServiceHub.serviceRoot.isEnabled());
        assertTrue(ServiceHub.sessionMonitor.isEnabled());
        // PortalManager applies connection management to the Wi-Fi controller: off by default
        // policy, on once an action turns it on.
        assertFalse(ServiceContext.getInstance().getConnectionState().isEnabled());
        PolicyManager.getInstance().setLocalActionAndEvaluate(
                DefaultActions.DISABLED_FLAG.getTypeName(), new ConnectionManagement(true));
        EngineTestBase.idle();
        assertTrue(ServiceContext.getInstance().getConnectionState().isEnabled());

        // A battery change becomes a batteryLevelChange event in the history upload's JSON.
        ServiceHub.dataLimits.setCountLimit(42);
        EngineTestBase.idle();
        boolean found = false;
        for (QualityEntry entry : ServiceContext.getInstance().getProbeService().getSamples(0, 500, false))
        {
            found |= entry.event.toJson().contains("\"batteryLevelChange\"");
        }
        assertTrue(found);

        service.destroy();
        ServiceHub.handler.join(10000);

        assertFalse(ServiceHub.handler.isAlive());
        assertFalse(ServiceHub.serviceRoot.isEnabled());
        assertFalse(ServiceHub.sessionMonitor.isEnabled());
    }
}
