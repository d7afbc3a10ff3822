package com.galvilio.request.chain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.galvilio.f.portalcheck.CheckResult;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PortalCheckTest {

    private PortalHost portal;

    @Before
    public void setUp() throws Exception {
        portal = new PortalHost();
    }

    @After
    public void tearDown() {
        portal.stop();
    }

    @Test
    public void expectedBodyMeansNoPortal() throws Exception {
        portal.gateway.loggedIn = true;

        assertEquals(CheckResult.NONE, portal.check());
    }

    @Test
    public void redirectToAPortalWithoutAnAcceptedLoginIsBlocked() throws Exception {
        portal.gateway.addAccount("user@stand-in", "another");

        assertEquals(CheckResult.BLOCKED, portal.check());
        assertTrue(portal.gateway.logins.size() >= 1);
    }
}
