package com.galvilio.service;

import android.os.Looper;

import com.galvilio.ace.settings.ConnectionManagement;
import com.galvilio.actions.DefaultActions;
import com.galvilio.actions.PolicyManager;
import com.galvilio.service.quality.QualityEntry;
import com.galvilio.wam.telkom.TelkomAceService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * ServiceHub as TelkomAceService starts and stops it. ServiceHub's handler thread runs once per
 * process, so one test goes through the whole life cycle.
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceHubTest
{
    /** Runs what the main looper and ServiceHub.handler have queued so far. */
    private static void idle() throws InterruptedException
    {
        shadowOf(Looper.getMainLooper()).idle();
        final CountDownLatch done = new CountDownLatch(1);
        ServiceHub.handler.post(done::countDown);
        assertTrue(done.await(10, TimeUnit.SECONDS));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void startAllStartsEveryComponentAndAStateChangeIsUploadedAsAStateEvent() throws Exception
    {
        ServiceController<TelkomAceService> service =
                Robolectric.buildService(TelkomAceService.class).create();
        idle();

        assertTrue(ServiceHub.handler.isAlive());
        assertTrue(ServiceHub.serviceRoot.isEnabled());
        assertTrue(ServiceHub.vpnStatus.isEnabled());
        // PortalManager applies connection management to the Wi-Fi controller: off by default
        // policy, on once an action turns it on.
        assertFalse(ServiceContext.getInstance().getConnectionState().isEnabled());
        PolicyManager.getInstance().setLocalActionAndEvaluate(
                DefaultActions.DISABLED_FLAG.getTypeName(), new ConnectionManagement(true));
        idle();
        assertTrue(ServiceContext.getInstance().getConnectionState().isEnabled());

        // A battery change becomes a batteryLevelChange event in the history upload's JSON.
        ServiceHub.routeManager.setCountLimit(42);
        idle();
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
        assertFalse(ServiceHub.vpnStatus.isEnabled());
    }
}
