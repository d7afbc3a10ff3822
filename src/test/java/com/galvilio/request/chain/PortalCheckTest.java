/*
 * Runs the portal check against a PortalHost gateway whose joined profile accepts only portal
 * hosts that match the glob given to its constructor. A logged-in gateway answers with the
 * expected body, which gives NONE; otherwise the check reports BLOCKED.
 */
package com.galvilio.request.chain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.galvilio.diagnostics.EventLog;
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
        // The joined profile names another portal host, so no credentials may go to this one.
        portal = new PortalHost("*.portal.example");
    }

    @After
    public void tearDown() {
        // Stops the gateway's server so it does not outlive the test.
        portal.stop();
    }

    @Test
    public void expectedBodyMeansNoPortal() throws Exception {
        portal.gateway.loggedIn = true;

        assertEquals(CheckResult.NONE, portal.check());
    }

    @Test
    public void redirectToAPortalIsBlockedAndForeignPortalsGetNoCredentials() throws Exception {
        assertEquals(CheckResult.BLOCKED, portal.check());

        // The portal's host fails the profile's glob, so no login was sent and the mismatch is
        // logged under wispr.security.
        assertTrue(portal.gateway.logins.isEmpty());
        assertEquals("'127.0.0.1' does not match '*.portal.example'",
                EventLog.getInstance().get("wispr.security").getBody());
    }
}
