package com.galvilio.request.chain;

import com.galvilio.api.StubHost;
import com.galvilio.f.d.a.portal.ExpectedResponseCheck;
import com.galvilio.f.d.a.portal.UrlCheck;
import com.galvilio.f.portalcheck.CheckResult;
import com.galvilio.policy.AuthType;
import com.galvilio.policy.KnownNetwork;
import com.galvilio.policy.SecurityType;
import com.galvilio.policy.WifiNetwork;
import com.galvilio.service.ConnectionController;
import com.galvilio.service.ServiceHub;
import com.galvilio.stubs.server.HotspotGateway;
import com.galvilio.wam.service.WifiService;
import com.galvilio.wispr.WisprSessionFactory;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;

/**
 * A hotspot gateway stand-in, the portal check pointed at it through the portalCheck actions, the
 * WISPr link registered as AceService registers it, and a joined Wi-Fi profile (WISPr 1, portal
 * host glob {@code identifier}) with stored credentials: user "user", realm "stand-in", password
 * "secret", the gateway's account.
 */
public class PortalHost {

    public static final String EXPECTED = "Example NCSI";
    private static boolean chainAdded = false;

    public final HotspotGateway gateway;

    public PortalHost(String identifier) throws Exception {
        StubHost host = StubHost.start("portal" + System.nanoTime());
        SSLContext.setDefault(HotspotGateway.clientContext());
        gateway = new HotspotGateway(EXPECTED, 0, 0);
        gateway.addAccount("user@stand-in", "secret");
        StubHost.apply(new UrlCheck(gateway.checkUrl()));
        StubHost.apply(new ExpectedResponseCheck(EXPECTED));
        if (!chainAdded) {
            RequestChain.addChain(new WisprSessionFactory());
            chainAdded = true;
        }

        WifiService wifi = new WifiService(host);
        WifiNetwork profile = new WifiNetwork("StandIn", false, SecurityType.OPEN, AuthType.NONE, AuthType.WISPR1,
                null, identifier, "telkom", false);
        KnownNetwork known = new KnownNetwork(profile);
        known.setUsername("stand-in", "user");
        known.setPassword("stand-in", "secret");
        known.setActiveRealm("stand-in");
        wifi.addProfile(profile, known);
        wifi.activeProfile = profile;
    }

    /** Runs one check as ConnectionController.startWorker does and returns what it reports. */
    public CheckResult check() throws InterruptedException {
        BlockingQueue<CheckResult> results = new LinkedBlockingQueue<CheckResult>();
        ConnectionController listener = new ConnectionController() {
            @Override
            public void onStateChanged(Thread thread, CheckResult check) {
                results.add(check);
            }
        };
        new RequestChain(listener, ServiceHub.connectionController.getConfigSource().getValue(), EXPECTED).start();
        return results.poll(30, TimeUnit.SECONDS);
    }

    public void stop() {
        gateway.stop();
    }
}
