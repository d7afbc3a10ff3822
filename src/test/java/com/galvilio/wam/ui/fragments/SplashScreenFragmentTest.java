/*
 * Serves a portal-check page from a local hotspot gateway that reports the user as logged in, and
 * points the portal-check URL and expected-response policies at it. With mobile networks removed,
 * the splash page must warn that there is no Internet. After joining Wi-Fi and waiting until the
 * service sees Internet, it must say Please wait.
 */
package com.galvilio.wam.ui.fragments;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.view.View;

import com.galvilio.actions.PolicyManager;
import com.galvilio.f.d.a.portal.ExpectedResponseCheck;
import com.galvilio.f.d.a.portal.UrlCheck;
import com.galvilio.service.ServiceHub;
import com.galvilio.stubs.server.HotspotGateway;
import com.galvilio.wam.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.galvilio.actions.EngineTestBase.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenFragmentTest extends PageTestBase
{
    @Test
    public void splashSaysPleaseWaitOnceThePortalCheckPasses() throws Exception
    {
        HotspotGateway gateway = new HotspotGateway("Example NCSI", 0, 0);
        gateway.loggedIn = true;
        PolicyManager.getInstance().setLocalActionAndEvaluate("portalCheck.url", new UrlCheck(gateway.checkUrl()));
        PolicyManager.getInstance().setLocalActionAndEvaluate("portalCheck.expectedResponse", new ExpectedResponseCheck("Example NCSI"));
        // No mobile data: the device starts with no Internet.
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Removes each mobile network from the shadow connectivity manager; the broadcast after
        // the loop reports the change before the page opens.
        for (Network network : cm.getAllNetworks())
        {
            if (cm.getNetworkInfo(network).getType() == ConnectivityManager.TYPE_MOBILE)
            {
                shadowOf(cm).removeNetwork(network);
            }
        }
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        View splash = open("prav://splashScreen").getView();
        assertEquals("No internet connection", text(splash, R.id.splash_warning));

        joinWifi("Cafe");
        // Waits, with the limit of 30 passed to waitFor, until ServiceHub.store reports Internet
        // available.
        waitFor("Internet availability", 30, () -> ServiceHub.store.isAvailable());
        idle();

        assertEquals("Please wait", text(splash, R.id.splash_warning));
        // Stops the gateway so its server does not outlive the test.
        gateway.stop();
    }
}
