/*
 * Creates TelkomAceService through Robolectric so that its tunnel settings are installed in
 * ServiceContext. It then sets the acePlus.mediaApps local action and checks that the tunnel
 * settings report the listed app followed by com.android.providers.drm.
 */
package com.galvilio.connectivity;

import com.galvilio.actions.EngineTestBase;
import com.galvilio.actions.PolicyManager;
import com.galvilio.config.plus.MediaAppsSetting;
import com.galvilio.lib.json.core.model.JsonObject;
import com.galvilio.service.ServiceContext;
import com.galvilio.wam.telkom.TelkomAceService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;

/**
 * The tunnel settings AceService installs receive the routing policy values.
 */
@RunWith(RobolectricTestRunner.class)
public class TunnelSettingsTest
{
    @Test
    public void mediaAppsPolicyReachesTheInstalledTunnelSettings() throws Exception
    {
        // create() runs the service's onCreate, which installs the tunnel settings read at the end
        // of the test.
        Robolectric.buildService(TelkomAceService.class).create();

        PolicyManager.getInstance().setLocalActionAndEvaluate("acePlus.mediaApps", new MediaAppsSetting(
                new JsonObject("{\"items\":[\"com.example.video\"]}"), PolicyManager.LOCAL_POLICY_ID.getValue()));
        EngineTestBase.idle();

        // The list sent in the policy holds one app, and com.android.providers.drm follows it in
        // the result.
        assertEquals(Arrays.asList("com.example.video", "com.android.providers.drm"),
                ServiceContext.getInstance().getTunnelInfo().getMediaAppIds());
    }
}
