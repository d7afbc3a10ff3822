package com.galvilio.wispr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.galvilio.diagnostics.EventLog;
import com.galvilio.f.portalcheck.CheckResult;
import com.galvilio.request.chain.PortalHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class WisprSessionTest {

    private PortalHost portal;

    @Before
    public void setUp() throws Exception {
        portal = new PortalHost("127.0.0.*");
    }

    @After
    public void tearDown() {
        portal.stop();
    }

    @Test
    public void papLoginWithStoredCredentialsClearsThePortal() throws Exception {
        assertEquals(CheckResult.CLEARED, portal.check());

        Map<String, String> login = portal.gateway.logins.get(0);
        assertEquals("2.0", login.get("WISPrVersion"));
        assertEquals("user@stand-in", login.get("UserName"));
        assertEquals("State: active", EventLog.getInstance().get("wispr.state").getBody());
        assertEquals(CheckResult.NONE, portal.check());
    }

    @Test
    public void v1LoginIsUsedWhenTheGatewayOffersVersion1() throws Exception {
        portal.gateway.versionLow = "1.0";

        assertEquals(CheckResult.CLEARED, portal.check());
        assertEquals("Login", portal.gateway.logins.get(0).get("button"));
        assertEquals(portal.gateway.checkUrl(), portal.gateway.logins.get(0).get("OriginatingServer"));
    }

    @Test
    public void rejectedCredentialsLeaveThePortalBlockedWithTheReplyCode() throws Exception {
        portal.gateway.addAccount("user@stand-in", "another");

        assertEquals(CheckResult.BLOCKED, portal.check());
        assertTrue(EventLog.getInstance().get("wispr.loginAttempts").getBody().contains("[100] Login failed"));
        assertEquals(CheckResult.BLOCKED, portal.check());
    }
}
